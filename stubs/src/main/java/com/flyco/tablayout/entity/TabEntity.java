package com.flyco.tablayout.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Stand-in for FlycoTabLayout's plain tab data (see CommonTabLayout): a title and the icons of the
 * selected and unselected tab (0: none).
 */
public class TabEntity implements CustomTabEntity {

    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
