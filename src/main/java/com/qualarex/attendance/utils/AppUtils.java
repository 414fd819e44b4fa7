/*
 * Device identifiers: a fresh random UUID string on every call, and the Wi-Fi MAC address read
 * through the WifiManager of the App instance.
 */
package com.qualarex.attendance.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.qualarex.attendance.application.App;

import java.util.UUID;

/**
 * 设备与标识相关工具类
 */
public class AppUtils {

    /**
     * 生成一个新的UUID
     */
    public static String getMyUUID() {
        // Nothing is stored, so each call returns a new value.
        return UUID.randomUUID().toString();
    }

    /**
     * 获取本机WiFi的MAC地址
     */
    public static String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) App.getInstance().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
