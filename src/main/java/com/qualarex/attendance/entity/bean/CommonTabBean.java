/*
 * Describes one tab as a title plus selected and unselected icon values, all readable and
 * replaceable through the ICommonTabBean getters and setters.
 */
package com.qualarex.attendance.entity.bean;

import com.qualarex.attendance.interfaces.ICommonTabBean;

/**
 * CommonTabLayout 的一个标签：标题、选中图标、未选中图标（图标为 0 时只显示标题）
 */
public class CommonTabBean implements ICommonTabBean {

    private String title;
    private int selectedIcon;
    private int unselectedIcon;

    /**
     * Both icon values keep their int default of 0 here.
     */
    public CommonTabBean(String title) {
        this.title = title;
    }

    public CommonTabBean(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public void setTabTitle(String title) {
        this.title = title;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }

    @Override
    public void setTabUnselectedIcon(int icon) {
        this.unselectedIcon = icon;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public void setTabSelectedIcon(int icon) {
        this.selectedIcon = icon;
    }
}
