package com.alnera.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of CommonTabLayout. The tab strip shows titles only, so the icons are not kept.
 */
public class TabEntity implements CustomTabEntity {

    private String title;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
