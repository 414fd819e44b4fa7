/*
 * Fluent helper that colors an Activity's status bar: with creates it, statusBarColor turns a
 * color resource into a color value, and init applies that value to the window. statusBarColor has
 * to be called before init, or the stored color is still 0.
 */
package com.qualarex.attendance.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：设置状态栏颜色
 * 用法：ImmersionBar.with(activity).statusBarColor(R.color.xxx).init();
 */
public class ImmersionBar {

    private Activity mActivity;
    // 状态栏颜色值(不是资源id)
    private int mStatusBarColor;

    private ImmersionBar(Activity activity) {
        this.mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * 状态栏颜色
     *
     * @param statusBarColor 颜色资源id，如R.color.red_bg
     */
    public ImmersionBar statusBarColor(int statusBarColor) {
        this.mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    /**
     * 应用设置，API 21以上才能改状态栏颜色
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            // The translucent flag has to be cleared and the system-bar-background flag added,
            // otherwise setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mStatusBarColor);
        }
    }
}
