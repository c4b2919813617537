package com.alnera.manager;

import java.io.Serializable;

/**
 * The data of the version check: whether there is an update, whether it is forced, and the APK.
 */
public class EntityUpdateVersionInfo implements Serializable {

    private boolean update;
    private boolean force;
    private String title;
    private String desc;
    private String source;

    public boolean isUpdate() {
        return update;
    }

    public boolean isForce() {
        return force;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSource() {
        return source;
    }
}
