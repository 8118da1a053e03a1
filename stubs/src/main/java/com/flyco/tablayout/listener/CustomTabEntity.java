package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's tab data (see CommonTabLayout): a title and two icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
