/*
 * Wraps one location client, which starts with a cached default option: high-accuracy fixes in
 * bd09ll coordinates every 3000 ms. Listeners are registered on the client, options are swapped
 * through setLocationOption, and start and stop drive the client. A null listener or option is
 * rejected by returning false without touching the client. getOption derives a single-fix option
 * from the default one, and both options are created once and then reused.
 */
package com.qualarex.attendance.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装，由App持有一个实例（不是Android的Service）
 * 使用：registerListener → setLocationOption → start；不用时 unregisterListener → stop
 */
public class LocationService {

    private LocationClient client;
    // 默认定位参数
    private LocationClientOption mOption;
    // 单次定位参数
    private LocationClientOption singleOption;

    /**
     * @param locationContext 建议传入Application的Context
     */
    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext);
        // Applied at construction, so start works even if setLocationOption is never called.
        client.setLocOption(getDefaultLocationClientOption());
    }

    /**
     * 注册定位监听
     */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    /**
     * 注销定位监听
     */
    public boolean unregisterListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.unRegisterLocationListener(listener);
        return true;
    }

    /**
     * 设置定位参数，正在定位时先停止，新参数在下次start后生效
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            // After this the client stays stopped; nothing here restarts it, so the caller must
            // call start again.
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认定位参数：高精度，百度经纬度坐标，每3秒定位一次，返回地址和位置描述
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            // 高精度：GPS、网络同时使用
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // 百度经纬度坐标
            mOption.setCoorType("bd09ll");
            // 定位间隔3秒
            mOption.setScanSpan(3000);
            // 需要地址信息
            mOption.setIsNeedAddress(true);
            // 需要位置描述
            mOption.setIsNeedLocationDescribe(true);
            // 打开GPS
            mOption.setOpenGps(true);
        }
        // The same instance is returned on every call, so a caller that edits it also changes what
        // later callers receive.
        return mOption;
    }

    /**
     * 单次定位参数：与默认参数相同，但只定位一次(scanSpan为0)
     */
    public LocationClientOption getOption() {
        if (singleOption == null) {
            singleOption = new LocationClientOption(getDefaultLocationClientOption());
            singleOption.setScanSpan(0);
        }
        return singleOption;
    }

    /**
     * 开始定位
     */
    public void start() {
        client.start();
    }

    /**
     * 停止定位
     */
    public void stop() {
        client.stop();
    }
}
