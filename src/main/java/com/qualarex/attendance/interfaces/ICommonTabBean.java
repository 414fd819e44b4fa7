/*
 * Declares a tab's title, unselected icon and selected icon, each with a getter and setter.
 */
package com.qualarex.attendance.interfaces;

public interface ICommonTabBean {

    String getTabTitle();

    void setTabTitle(String title);

    int getTabUnselectedIcon();

    void setTabUnselectedIcon(int icon);

    int getTabSelectedIcon();

    void setTabSelectedIcon(int icon);
}
