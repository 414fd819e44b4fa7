/*
 * Small helpers for the trace code: the current time in whole seconds, and a test for the (0,0)
 * coordinate that stands for no location.
 */
package com.qualarex.attendance.trace.utils;

/**
 * 鹰眼轨迹通用工具
 */
public class CommonUtil {

    /**
     * 当前时间，单位秒（鹰眼接口使用UNIX时间戳）
     */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds, so 1700000000999 ms becomes 1700000000 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 经纬度是否为(0,0)点，无效定位点返回true
     */
    public static boolean isZeroPoint(double latitude, double longitude) {
        return isEqualToZero(latitude) && isEqualToZero(longitude);
    }

    private static boolean isEqualToZero(double value) {
        // Uses a tolerance of 1e-6 degrees, so a value like 0.0000004 counts as zero.
        return Math.abs(value - 0.0) < 0.000001;
    }
}
