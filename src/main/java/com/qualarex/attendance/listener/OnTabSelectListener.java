/*
 * Callback pair taking a tab position, one for selection and one for reselection.
 */
package com.qualarex.attendance.listener;

/**
 * 自定义View监听
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
