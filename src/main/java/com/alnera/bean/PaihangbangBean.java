/*
 * Serializable record of four string fields, with an empty and a full constructor, plain accessors
 * and no other logic.
 */
package com.alnera.bean;

import java.io.Serializable;

public class PaihangbangBean implements Serializable{


    /**
     * id : 用户编号
     * headimage : 用户头像
     * user_name : 用户名
     */

    private String id;
    private String headimage;
    private String user_name;
    private String ccm;

    /**
     * Leaves all four fields null until they are set.
     */
    public PaihangbangBean() {
    }

    /**
     * Arguments run in field order id, headimage, user_name, ccm; since all four are Strings,
     * swapped arguments still compile.
     */
    public PaihangbangBean(String id, String headimage, String user_name, String ccm) {
        this.id = id;
        this.headimage = headimage;
        this.user_name = user_name;
        this.ccm = ccm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCcm() {
        return ccm;
    }

    public void setCcm(String ccm) {
        this.ccm = ccm;
    }
}
