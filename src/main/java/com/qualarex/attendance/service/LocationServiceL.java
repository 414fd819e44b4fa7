/*
 * Started service that runs a location client and rebroadcasts each fix. Every start command tears
 * down any previous client and builds a new one. The new client asks for a high-accuracy fix every
 * 15 minutes, with GPS and address enabled. Its callback sends the latitude and longitude as a
 * broadcast with action LOCATION_LAT_LNG. Destroying the service stops the client, and the service
 * cannot be bound.
 */
package com.qualarex.attendance.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationServiceL extends Service {

    private Context mContext;
    private ActivityManager mActivityManager;
    private int count;
    private String Id;
    public static double pi = Math.PI;
    public static double semiMajorAxis = 6378245.0;
    public static double ee = 0.00669342162296594323;

    private double gg_lat;
    private double gg_lon;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this.getApplicationContext();
    }

    LocationClient locationClient;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        location();
        // Not sticky: if the process is killed, the system does not recreate the service until
        // startService is called again, and that call rebuilds the client.
        return Service.START_NOT_STICKY;
    }

    private void location() {
        //再次启动时先停掉原来的定位
        if (null != locationClient) {
            // Without this stop, a repeated start would leave the old client running, and both
            // clients would deliver fixes and broadcasts.
            locationClient.stop();
        }
        //创建定位对象
        locationClient = new LocationClient(getApplicationContext());
        //创建定位参数类对象LocationClientOption
        LocationClientOption option = new LocationClientOption();
        //打开GPS开关，主要在地图中会用到GPS定位服务
        option.setOpenGps(true);
        //设置定位结果包里面包含的内容：百度经纬度坐标
        option.setCoorType("bd09ll");
        //如果需要返回地址描述则设置为true
        option.setIsNeedAddress(true);
        //每15分钟定位一次
        option.setScanSpan(1000 * 60 * 15);
        //定位场景  高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //将配置好的option类设置到定位类里
        locationClient.setLocOption(option);
        //定位结果回调
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Log.d("PositionFragment", "服务定位回调成功！");
                /**
                 * 经度
                 */
                double longitude_bd = bdLocation.getLongitude();
                /**
                 * 纬度
                 */
                double latitude_bd = bdLocation.getLatitude();
                //发送广播
                Intent intent = new Intent("LOCATION_LAT_LNG");
                // Both values are doubles, so receivers read them with getDoubleExtra using these
                // keys.
                intent.putExtra("latitude", latitude_bd);
                intent.putExtra("longitude", longitude_bd);
                sendBroadcast(intent);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });
        //开启客户端定位
        locationClient.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
        if (null != locationClient) {
            // Stops the periodic requests (every 900,000 ms) so no broadcast follows the service's
            // end.
            locationClient.stop();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means callers can only start this service, never bind to it.
        return null;
    }
}
