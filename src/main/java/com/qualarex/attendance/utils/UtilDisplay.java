/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel: at density 2.0, 10.3 dp
 * gives 20.6 + 0.5, which becomes 21 px.
 */
package com.qualarex.attendance.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class UtilDisplay {

    /**
     * dp 转为 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
