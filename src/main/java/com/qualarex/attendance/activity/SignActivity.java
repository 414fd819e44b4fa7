/*
 * Runs a check-in screen that shows the device position on a map, turns it into a street address,
 * and records an arrival and then a departure punch per day in local preferences. onCreate runs
 * its setup in a fixed order: init registers the shared location listener and the reverse
 * geocoder, and initView binds the widgets before initListener and initData use them. initMapView
 * then either asks for runtime permissions or starts the map's own LocationClient. A fix that
 * reaches MyLocationListener while the map view exists moves the marker and starts a reverse
 * geocode, whose result fills mCurrentAddress. onClick refuses to sign until that address exists,
 * then advances a per-day counter stored next to the current date.
 */
package com.qualarex.attendance.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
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
import com.qualarex.attendance.service.LocationService;
import com.qualarex.attendance.utils.PermissionUtil;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.date.DateUtil;
import com.qualarex.attendance.utils.dialog.DialogWithYesOrNoUtils;

@Deprecated
public class SignActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    //百度地图
    private TextureMapView tmvMapView;
    //当前时间
    private TextClock tcCurrentTime;
    //获取位置文字的容器
    private TextView tvCurrPos;
    //开始签到按钮
    private Button btnSign;
    //上午签到结果容器父布局
    private LinearLayout llSignResultAm;
    //上午签到结果显示
    private TextView tvSignPositionAm;
    //下午签到结果容器父布局
    private LinearLayout llSignResultPm;
    //下午签到结果显示
    private TextView tvSignPositionPm;
    /**
     * Set to NORMAL in initMap and passed to the location layer configuration.
     */
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BaiduMap mBaiduMap;
    /**
     * Last fix written by MyLocationListener; mLatlng is the point sent for reverse geocoding.
     */
    private LatLng mLatlng;
    private double mLatitude;
    private double mLongitude;
    //当前位置文字
    private String mCurrentAddress;
    //定位服务
    private LocationService locationService;

    /**
     * Null until initMap runs and replaced on each later initMap call; onDestroy checks it for
     * null.
     */
    LocationClient mLocClient;
    /**
     * The same listener instance is registered with the app-wide LocationService and with
     * mLocClient, so fixes from either source go through one handler.
     */
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Created in init and destroyed in onDestroy; its reverse results arrive at
     * onGetReverseGeoCodeResult.
     */
    GeoCoder geoCoder = null;

    //定位权限请求码
    private int REQUEST_LOCATION = 20;
    //危险权限
    private String[] strPerm = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //是否是第一次定位
    private boolean isFirstLoc = true;

    //是否是第一次进入签到页面
    private boolean isFirstSign = true;
    /**
     * Sent as the "from_type" extra when RequestHolidayActivity is opened from the title bar.
     */
    private static final String TYPE_FROM_SIGN = "sign";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // init must come first so geoCoder exists before any fix can reach the listener, and
        // initView must bind the views before the later steps dereference them.
        init();
        initTitle();
        initView();
        initListener();
        initMapView();
        initData();
    }

    /**
     * 初始化
     */
    private void init() {
        // The location service belongs to App and is shared; this screen only registers its
        // listener here, then unregisters it and stops the service in onStop.
        locationService = ((App) getApplication()).locationService;
        //注册监听
        locationService.registerListener(myListener);
        // A missing "from" extra reads as 0 and selects the default option. A value of 1 selects
        // getOption(), and any other value leaves the service's option unchanged.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        //经纬度转地址API
        geoCoder = GeoCoder.newInstance();
        // 注册获取位置的监听器
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 标题
     */
    private void initTitle() {
        // The right title text is made visible and becomes the entry point to
        // RequestHolidayActivity through the listener set in initListener.
        getTvTitleMiddle().setText(getResources().getString(R.string.sign_middle_title));
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setText(getResources().getString(R.string.sign_request_holiday));

    }

    /**
     * view初始化
     */
    private void initView() {
        tcCurrentTime = (TextClock) findViewById(R.id.tv_sign_current_time);
        btnSign = (Button) findViewById(R.id.btn_sign_sign);
        tmvMapView = (TextureMapView) findViewById(R.id.tmv_sign_position);
        tvSignPositionAm = (TextView) findViewById(R.id.tv_sign_position_am);
        tvSignPositionPm = (TextView) findViewById(R.id.tv_sign_position_pm);
        llSignResultAm = (LinearLayout) findViewById(R.id.ll_sign_result_am);
        llSignResultPm = (LinearLayout) findViewById(R.id.ll_sign_result_pm);
    }

    /**
     * Left empty; the right title view gets its own click listener in initListener.
     */
    @Override
    public void onRightClick() {

    }

    /**
     * 监听的初始化
     */
    private void initListener() {
        btnSign.setOnClickListener(this);
        getTvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the launch with TYPE_FROM_SIGN under "from_type" so the caller can be
                // identified.
                Intent intent = new Intent(SignActivity.this, RequestHolidayActivity.class);
                intent.putExtra("from_type", TYPE_FROM_SIGN);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取本地保存的上下午打卡数据
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initData() {
        //设置时钟的24小时制显示格式
        tcCurrentTime.setFormat24Hour("HH:mm");
        // Restores the last saved arrival and departure texts without comparing curr_date. An
        // empty string means nothing was saved, and that row keeps its layout visibility.
        String come = (String) UtilSP.get(this, "come", "");
        String leave = (String) UtilSP.get(this, "leave", "");
        if (!TextUtils.isEmpty(come)) {
            llSignResultAm.setVisibility(View.VISIBLE);
            tvSignPositionAm.setText(come);
        }
        if (!TextUtils.isEmpty(leave)) {
            llSignResultPm.setVisibility(View.VISIBLE);
            tvSignPositionPm.setText(leave);
        }


    }

    /**
     * 初始化百度地图
     */
    private void initMapView() {
        // From API 23 location permissions are granted at runtime and must be checked first; older
        // versions grant them at install, so the map starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts(tmvMapView);
        } else {
            initMap();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_sign:
                // mCurrentAddress is set only by a successful reverse geocode, so until one
                // arrives every sign attempt ends at this toast.
                if (TextUtils.isEmpty(mCurrentAddress)) {
                    ToastUtil.shortToast(this, "\u83b7\u53d6\u4f4d\u7f6e\u5931\u8d25\uff0c\u65e0\u6cd5\u6253\u5361\uff01");
                    return;
                }
                // Both strings are taken once per click so the shown time and the stored date
                // describe the same moment; they are final because the dialog callback reads them.
                final String currTime = DateUtil.getFormatString("HH:mm");
                final String currDate = DateUtil.getFormatString("yyyy-MM-dd");
                // sign_count is 0 with no punch, 1 after the arrival and 2 after the departure,
                // and it defaults to 0 when never saved.
                int count = (int) UtilSP.get(SignActivity.this, "sign_count", 0);
                String lastDate = (String) UtilSP.get(this, "curr_date", "");
                // When the stored date is missing or differs from today, the day rolls over. For
                // example, a stored count of 2 from the previous day becomes 1, this click becomes
                // the arrival, and the old departure is cleared.
                if (TextUtils.isEmpty(lastDate) || !lastDate.equals(currDate)) {// 不是今天的
                    UtilSP.put(SignActivity.this, "sign_count", 1);
                    UtilSP.put(SignActivity.this, "curr_date", currDate);
                    //签到上班的view显示
                    llSignResultAm.setVisibility(View.VISIBLE);
                    //签到位置的文字显示
                    String come = currTime + " \u5230\u8fbe" + mCurrentAddress;
                    tvSignPositionAm.setText(come);
                    //保存上下午数据到本地
                    UtilSP.put(this, "come", come);
                    //清掉前一天的下班打卡
                    llSignResultPm.setVisibility(View.GONE);
                    // Clearing the saved departure keeps initData from showing it on the next
                    // launch.
                    UtilSP.put(this, "leave", "");
                } else {//是今天的
                    // Same day with no punch counted: records the arrival but leaves the departure
                    // row as it is.
                    if (count == 0) {
                        UtilSP.put(SignActivity.this, "sign_count", 1);
                        //签到上班的view显示
                        llSignResultAm.setVisibility(View.VISIBLE);
                        //签到位置的文字显示
                        String come = currTime + " \u5230\u8fbe" + mCurrentAddress;
                        tvSignPositionAm.setText(come);
                        //保存上下午数据到本地
                        UtilSP.put(this, "come", come);
                    } else if (count == 1) {
                        // Second punch of the day: the count moves to 2 and the departure row is
                        // filled only inside executeEvent, so if the dialog never invokes it the
                        // count stays at 1.
                        DialogWithYesOrNoUtils.getInstance().showDialog(mContext,
                                "\u60a8\u4eca\u5929\u5df2\u6253\u5361\u4e00\u6b21\uff0c\u662f\u5426\u786e\u5b9a\u4e0b\u73ed\u6253\u5361\uff01", new DialogWithYesOrNoUtils.DialogCallBack() {
                                    @Override
                                    public void executeEvent() {
                                        UtilSP.put(SignActivity.this, "sign_count", 2);
                                        //签到下班的view显示
                                        llSignResultPm.setVisibility(View.VISIBLE);
                                        //签到位置的文字显示
                                        String leave = currTime + " \u79bb\u5f00" + mCurrentAddress;
                                        tvSignPositionPm.setText(leave);
                                        //保存上下午数据到本地
                                        UtilSP.put(SignActivity.this, "leave", leave);
                                    }

                                    // Required by DialogCallBack; nothing happens here.
                                    @Override
                                    public void executeEditEvent() {

                                    }

                                    @Override
                                    public void updatePassword(String oldPassword, String newPassword) {

                                    }
                                }, R.layout.sign_confirm_dialog);
                    } else if (count == 2) {

                        // With both punches done, the dialog only informs the user, and all its
                        // callbacks are empty.
                        DialogWithYesOrNoUtils.getInstance().showDialog(mContext,
                                "\u60a8\u4eca\u5929\u5df2\u6253\u5361\u4e24\u6b21\uff0c\u65e0\u6cd5\u518d\u8fdb\u884c\u6253\u5361\uff01", new DialogWithYesOrNoUtils.DialogCallBack() {
                                    @Override
                                    public void executeEvent() {

                                    }

                                    @Override
                                    public void executeEditEvent() {

                                    }

                                    @Override
                                    public void updatePassword(String oldPassword, String newPassword) {

                                    }
                                }, R.layout.sign_confirm_dialog, false);
                    }
                }

                break;
        }
    }

    /**
     * 百度地图初始化
     */
    private void initMap() {
        // initMap can run more than once, for example right after the permission request and again
        // once it is granted; each run reconfigures the map and starts a fresh client.
        mBaiduMap = tmvMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // Zoom 18 is also the level used when the camera centres on the first fix.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);//地图比例尺
        mBaiduMap.setMapStatus(msu);
        // 定位初始化
        if (mLocClient != null) {//权限申请前已初始化过时，先停掉原来的定位
            // Stops the previous client before replacing it, so two clients do not both feed
            // myListener.
            mLocClient.stop();
        }
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        //坐标类型为百度经纬度
        option.setCoorType("bd09ll");
        //只定位一次
        option.setScanSpan(0);
        //高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //需要设备方向
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        //设置地图类型为普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置为普通定位模式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        //配置定位图层显示方式
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration
                (mCurrentMode, true, null));
    }

    /**
     * Forward geocoding is never requested here, so this stays empty.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 获得地址
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Null or failed results are ignored, so the last good address stays in mCurrentAddress
        // and can still be used for signing.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        mCurrentAddress = reverseGeoCodeResult.getAddress();
    }

    /**
     * 检查权限
     *
     * @param view
     */
    private void showContacts(View view) {
        // The map starts only when all three permissions in strPerm are granted; if any one is
        // missing, the request path runs.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission
                (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 定位权限已被授予
            initMap();
        } else {
            // 定位权限没被打开
            requestContactsPermissions(view);
        }
    }

    private void requestContactsPermissions(View view) {
        // When no rationale is pending for any of the three, initMap is called right after the
        // request without waiting for the answer. A later grant in onRequestPermissionsResult
        // calls it again, and initMap stops the earlier client first.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 直接请求权限
            ActivityCompat.requestPermissions(this, strPerm, REQUEST_LOCATION);
            initMap();
        } else {
            // 用户拒绝过权限，再次请求
            ActivityCompat.requestPermissions(this, strPerm, REQUEST_LOCATION);
        }
        // On both branches, the user is warned by toast if the GPS provider is off; the screen
        // still proceeds.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        boolean isEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isEnabled) {
            Toast.makeText(SignActivity.this, "\u672a\u6253\u5f00\u4f4d\u7f6e\u5f00\u5173\uff0c\u53ef\u80fd\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\u6216\u5b9a\u4f4d\u4e0d\u51c6\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 权限请求
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only this screen's request code is handled, and initMap runs only when verifyPermissions
        // accepts every grant result.
        if (requestCode == REQUEST_LOCATION) {
            // 如果请求被取消，结果数组是空的。
            if (PermissionUtil.verifyPermissions(grantResults)) {
                // 权限已被用户授权。
                initMap();
            }
        } else {
            // Other request codes go to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 以下都是百度地图的生命周期
     */
    @Override
    public void onPause() {
        super.onPause();
        // The map view must receive the activity's pause and resume calls to manage its rendering.
        tmvMapView.onPause();
    }

    @Override
    public void onStop() {
        // Detaches this screen from the shared service once it is no longer visible.
        locationService.unregisterListener(myListener); //注销掉监听
        locationService.stop(); //停止服务
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        tmvMapView.onResume();
    }

    @Override
    public void onDestroy() {
        // 未授权时地图可能未初始化
        if (mLocClient != null) {
            // mLocClient and mBaiduMap stay null when initMap never ran, for example when
            // permission was never granted.
            mLocClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        // Nulling the map view after destroying it makes MyLocationListener drop any fix that
        // arrives later.
        tmvMapView.onDestroy();
        tmvMapView = null;
        super.onDestroy();
        //反Geo搜索解除监听
        geoCoder.destroy();

    }

    /**
     * Turns each location fix into a map marker update and a reverse geocode request, and centres
     * the camera once.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A fix after onDestroy finds tmvMapView null and stops here.
            if (bdLocation == null || tmvMapView == null) {
                return;
            }
            // Accuracy comes from the fix radius, while the direction is the constant 100 rather
            // than a device heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationData(locData);
            }
            //获取经纬度，反向编译地址
            mLatitude = bdLocation.getLatitude();
            mLongitude = bdLocation.getLongitude();
            mLatlng = new LatLng(mLatitude, mLongitude);
            // Each fix starts a new asynchronous reverse geocode, so mCurrentAddress is updated
            // only when its result arrives and can lag behind the marker.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatlng));
            // Only the first fix moves the camera; later fixes only move the marker, so the user's
            // panning is not undone.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        /**
         * Required by BDLocationListener; unused here.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }


}
