package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's tab listener (see CommonTabLayout). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
