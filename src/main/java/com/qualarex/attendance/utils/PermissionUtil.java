/*
 * Reduces a permission-request result array to one flag: true only when the array has at least one
 * entry and every entry is PERMISSION_GRANTED.
 */
package com.qualarex.attendance.utils;

import android.content.pm.PackageManager;

/**
 * 权限工具类
 */
public abstract class PermissionUtil {
    /**
     * 验证授权结果
     *
     * @param grantResults 授权结果
     * @return 单项授权结果
     */
    public static boolean verifyPermissions(int[] grantResults) {
        boolean granted = false;
        // An empty array yields false.
        if (grantResults.length >= 1) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return granted;
                }
            }
            granted = true;
        }
        return granted;
    }
}
