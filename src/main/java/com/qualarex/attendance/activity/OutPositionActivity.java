/*
 * Shows a map centred on the device, turns each location fix into an address and, when the start
 * button is tapped, records and uploads the start point of an outing. Fixes reach
 * MyLocationListener from two sources: the app-wide LocationService and a LocationClient created
 * in initMap. The listener writes mLatitude/mLongitude and starts a reverse geocode, and
 * onGetReverseGeoCodeResult then writes address. The start button saves the coordinates to shared
 * preferences and calls uploadLocate a second later, which reads those same fields; on a
 * successful response it opens OutTripActivity. The order in onCreate matters: initView must run
 * before initMap and initEvent, because both dereference the views it looks up.
 */
package com.qualarex.attendance.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.qualarex.attendance.R;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.service.LocationService;
import com.qualarex.attendance.utils.AppUtils;
import com.qualarex.attendance.utils.PermissionUtil;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.date.DateUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen for starting an outing. It shows the current fix, reverse-geocodes it to an address
 * and, on start, stores the start point locally, uploads it, then opens OutTripActivity.
 */
public class OutPositionActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private static final String TAG = "PositionFragment";
    private String token;
    private String applyId;
    /**
     * Last successfully reverse-geocoded address; it stays null until the first result arrives,
     * and uploadLocate sends whatever value it holds at that moment.
     */
    private String address;
    /**
     * Written only by MyLocationListener; both stay at the default 0.0 until the first fix, so a
     * start tap before any fix stores and uploads 0.0, 0.0.
     */
    private double mLatitude;// 纬度
    private double mLongitude;//　经度
    private LatLng mLatlng;//　地理坐标
    private String memberId;

    private ImageView imStart;//　开始定位
    private ImageView imLocate;//　定位
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;//　地图
    LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;//定位模式
    GeoCoder geoCoder = null;
    /**
     * The same instance is registered with locationService in init and with mLocClient in initMap,
     * so fixes from either source go through one handler.
     */
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Request code checked in onRequestPermissionsResult to tell this screen's permission request
     * apart from others.
     */
    private int REQUEST_LOCATION = 20;
    /**
     * showContacts goes straight to initMap only when all three of these are already granted.
     */
    private String[] strPerm = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only the first fix animates the camera; later fixes move the location dot but leave the
     * camera where the user put it.
     */
    private boolean isFirstLoc = true;//是否首次定位
    private TripRes tripRes;
    private String mac;
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_position);

        init();
        initView();

        // From API 23 (M) on, location needs a runtime permission check. Below it, permissions are
        // granted at install time, so the map starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts(mMapView);
        } else {
            initMap();
        }
        initEvent();
    }

    private void init() {

        getTvTitleMiddle().setText(getResources().getString(R.string.position_title));
        token = (String) UtilSP.get(mContext, "token", "");
        memberId = (String) UtilSP.get(mContext, "memberId", "");
        locationService = ((App) getApplication()).locationService;
        //获取locationservice实例
        locationService.registerListener(myListener);
        //注册监听
        int type = getIntent().getIntExtra("from", 0);
        // The "from" extra picks the LocationService option: 0 (also the default when the extra is
        // absent) uses the default option, 1 uses getOption(), and any other value leaves the
        // service's option unchanged.
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        if (getIntent() != null) {

            tripRes = (TripRes) getIntent().getSerializableExtra("tripBean");
            // tripBean is optional. applyId stays null when it is absent or its id is empty, and
            // that null is what uploadLocate sends.
            if (tripRes != null && !TextUtils.isEmpty(tripRes.getId())) {
                applyId = tripRes.getId();
            }
        }
        // geoCoder has to exist before the first fix arrives, because onReceiveLocation calls
        // reverseGeoCode on it without a null check.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        getMacAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one uploadLocate uses to start OutTripActivity; a RESULT_OK from
        // there closes this screen too.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    private void initView() {
        imStart = (ImageView) findViewById(R.id.im_out_position_start);
        imLocate = (ImageView) findViewById(R.id.im_fragment_position_locate);
        mMapView = (TextureMapView) findViewById(R.id.mapView_fragment_position);
        mMapView.showZoomControls(false);//隐藏缩放按钮
    }

    /**
     * Can run more than once, once from the permission check and again from
     * onRequestPermissionsResult, so any earlier client is stopped before it is replaced.
     */
    private void initMap() {

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层
        //默认缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);

        if (mLocClient != null) {//权限申请前已初始化过时，先停掉原来的定位
            mLocClient.stop();
        }
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开GPS
        option.setCoorType("bd09ll"); //设置坐标类型百度经纬度
        // A scan span of 0 asks the client for a single fix rather than periodic updates.
        option.setScanSpan(0);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode keeps the camera still as the dot moves, true shows the direction arrow, and
        // null keeps the SDK's default marker.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
    }

    private void initEvent() {
//        定位功能
        imLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Recentres on the last stored fix at zoom 18; before any fix has arrived that
                // point is 0.0, 0.0.
                mLatlng = new LatLng(mLatitude, mLongitude);
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(mLatlng)
                        .zoom(18)
                        .build();

                //改变地图状态
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);

            }
        });

//        开始行程定位
        imStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The start coordinates are saved as strings, so readers of
                // "startLat"/"startLongi" have to parse them back. setResult marks success for the
                // calling screen once this one finishes.
                UtilSP.put(mContext, "startStatus", 1);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);

                UtilSP.put(mContext, "startLat", Double.toString(mLatitude));
                UtilSP.put(mContext, "startLongi", Double.toString(mLongitude));

                // The upload runs one second after the tap on the main thread. address is read
                // only then, so a geocode result that lands within that second is included.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        uploadLocate();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Generates a new UUID, saves it under "myUUID" and stamps the current time. It then posts the
     * start point with token, applyId, memberId, coordinates, address and mac. On a successful
     * HTTP status it opens OutTripActivity, passing tripBean through when present, and finishes. A
     * non-successful status leaves the screen unchanged, and a network failure shows the error
     * message.
     */
    private void uploadLocate() {

        Log.e("ss", String.valueOf(memberId));
        Log.e("ss", String.valueOf(mLatitude));
        Log.e("ss", String.valueOf(mLongitude));
        Log.e("ss", String.valueOf(address));
        Log.e("ss", String.valueOf(mac));
        Log.e("ss", String.valueOf(applyId));
        String uuid = AppUtils.getMyUUID();
        String time = DateUtil.getCurDateStr(DateUtil.FORMAT_YMDHMS);

        UtilSP.put(mContext, "myUUID", uuid);
        App.kqApi.uploadAddr(token, applyId, uuid, time, memberId, String.valueOf(mLatitude), String.valueOf(mLongitude), address, mac).enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                if (response.isSuccessful()) {
                    Intent intent = new Intent(mContext, OutTripActivity.class);
                    if (tripRes != null) {
                        intent.putExtra("tripBean", tripRes);
                    }
                    startActivityForResult(intent, 0);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                t.printStackTrace();
                ToastUtil.shortToast(mContext, t.getMessage());
            }
        });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the previous address is kept, so a later upload sends the last good result,
        // or null if there was none.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未能找到结果！", Toast.LENGTH_LONG).show();
        } else {

            // Overwritten on every successful result, so "startAddr" holds the most recently
            // resolved address.
            UtilSP.put(mContext, "startAddr",result.getAddress());
            address = result.getAddress();
        }
    }

    // 定位主方法
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is set to null in onDestroy, so this guard drops fixes delivered after the
            // screen is torn down.
            if (location == null || mMapView == null) {
                return;
            }
            //设置定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationData(locData);
            }
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();

            mLatlng = new LatLng(mLatitude, mLongitude);

            //    反向地理编码获取地址
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mLatlng));

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Starts the map only when location and storage permissions are all granted; otherwise it asks
     * for them.
     */
    private void showContacts(View v) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Contact permissions have already been granted. Displaying contact " +
                    "details.");
            initMap();// 初始化地图
        } else {
            Log.i(TAG, "Contact permissions has NOT been granted. Requesting permissions.");
            requestContactsPermissions(v);
        }
    }

    //权限判断
    private void requestContactsPermissions(View v) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                        .ACCESS_COARSE_LOCATION)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                        .ACCESS_FINE_LOCATION)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)) {

            // initMap runs at once without waiting for the user's answer; if permission is then
            // granted, onRequestPermissionsResult calls initMap again, and initMap stops the first
            // client before making a new one.
            ActivityCompat.requestPermissions(this, strPerm, REQUEST_LOCATION);
            initMap();// 初始化地图
        } else {
            ActivityCompat.requestPermissions(this, strPerm, REQUEST_LOCATION);
            initMap();// 初始化地图
        }
        // Only warns when the GPS provider is off; location is still attempted through the other
        // sources in high-accuracy mode.
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //未打开位置开关
            Toast.makeText(this, "未打开位置开关，可能导致定位失败或定位不准！", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_LOCATION) {
            // If any permission is denied, the map started earlier in requestContactsPermissions
            // stays as it is.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                initMap();//初始化地图
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //    获取物理地址
    private void getMacAddress() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        mac = info.getMacAddress();
    }

    //    定位需要重写的方法
    @Override
    public void onPause() {
        super.onPause();
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();

    }

    /**
     * Only the shared LocationService is stopped here; mLocClient keeps running until onDestroy.
     */
    @Override
    public void onStop() {
        //关闭定位
        locationService.unregisterListener(myListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();

    }

    @Override
    public void onDestroy() {
        // Stops the client and the location layer before destroying the map view, then nulls
        // mMapView so any late fix hits the guard in onReceiveLocation.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        geoCoder.destroy();
        super.onDestroy();
    }
}
