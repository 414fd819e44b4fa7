/*
 * Shows the user's live position on a map and runs an "outing" from start to end for attendance
 * tracking. A first tap starts the track service and point gathering, starts a background location
 * service, and sends an apply request; its trip id is then used for location uploads. A second tap
 * runs a chain of steps in order: a final location upload, a map snapshot saved to a file, an
 * image upload, and a status change that resets the outing. Location callbacks refresh the shared
 * latitude, longitude and address fields, and the uploads read those fields. While isDraw is set,
 * every fix and every resume re-queries the history track from startTime and draws it. The status,
 * isDraw, tripId and uuid fields are read and written by the click handler, the network callbacks
 * and the lifecycle methods.
 */
package com.qualarex.attendance.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.qualarex.attendance.R;
import com.qualarex.attendance.activity.MainActivity;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.service.LocationService;
import com.qualarex.attendance.service.LocationServiceL;
import com.qualarex.attendance.trace.utils.CommonUtil;
import com.qualarex.attendance.trace.utils.MapUtil;
import com.qualarex.attendance.utils.AppUtils;
import com.qualarex.attendance.utils.PermissionUtil;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.date.DateUtil;
import com.qualarex.attendance.utils.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reverse-geocode answers from geoCoder come back to this fragment through
 * onGetReverseGeoCodeResult, which is the only place that sets the address field.
 */
public class PositionFragment extends Fragment implements OnGetGeoCoderResultListener {
    private View rootView;
    private ImageView imAdd, imLocate;
    private MainActivity mActivity;
    /**
     * Latest position, set by MyLocationListener and by the service broadcast receiver; it stays
     * null until the first fix arrives, and the locate button and reverse geocoding both read it.
     */
    private LatLng mLatlng;
    /**
     * The address is null until a reverse geocode succeeds; it is sent with the apply request,
     * with each location upload and in the final status patch. mac is read once in initView.
     */
    private String address, mac;
    /**
     * tripId comes from the apply response and identifies the outing in location uploads and the
     * status change; changeStatus clears it when the outing ends.
     */
    private String tripId, token, memberId;
    private static final String TAG = "PositionFragment";
    private String uuid;
    /**
     * The same listener instance is registered with both the shared locationService and
     * mLocClient, so fixes from either source arrive in one onReceiveLocation.
     */
    public MyLocationListener myListener = new MyLocationListener();
    GeoCoder geoCoder = null;
    /**
     * Created each time an outing starts, it replaces any earlier receiver and is unregistered in
     * onDestroy.
     */
    private BroadcastReceiver br;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int REQUEST_LOCATION = 20;
    /**
     * Only MyLocationListener writes these two fields; the broadcast receiver changes mLatlng but
     * not these. uploadApply and uploadLocate send them as strings.
     */
    private double mLatitude, mLongitude;

    //查询历史轨迹的开始时间
    private long startTime;

    /**
     * All three permissions are checked and requested together; write access is needed for the
     * snapshot file in handlePic.
     */
    private String[] strPerm = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set to 1 when an outing starts. The end branch leaves it at 1, and only a successful
     * changeStatus or onDestroy puts it back to 0, so a failed end can be retried by tapping
     * again.
     */
    private int status = 0;//状态（0=开始出去,1=结束外出）

    // 定位服务
    private LocationService locationService;
    // 地图的控制器类
    private BaiduMap mBaiduMap;
    private TextureMapView mMapView;
    private App app = null;
    /**
     * Only the first fix centres the map; onResume also waits for that first fix before
     * recentring.
     */
    private boolean isFirstLoc = true;
    /**
     * Assigned only in initMap; initMap must have run before any track is drawn or cleared.
     */
    private MapUtil mapUtil = null;
    //轨迹点
    private List<LatLng> trackPoints = new ArrayList<>();
    private SortType sortType = SortType.asc;
    private OnTrackListener mTrackListener = null;
    /**
     * One request object is reused for every query; initListener sets its processing options once,
     * and queryHistoryTrack refreshes its entity, time window and page on each call.
     */
    private HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
    private OnTraceListener traceListener = null;
    /**
     * Page number for history queries, advanced by the track callback while the total is larger
     * than pageIndex times the 5000-point page size.
     */
    private int pageIndex = 1;
    //是否画轨迹图
    private boolean isDraw = false;

    /**
     * 定位客户端
     */
    LocationClient mLocClient;

    /**
     * Runs before the view exists. It registers myListener with the application's shared location
     * service and picks that service's option from the "from" intent extra: 0 selects the default
     * option, 1 selects getOption, and any other value leaves the option unchanged. The cast of
     * getActivity() to MainActivity fails with ClassCastException under any other host activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        app = (App) mActivity.getApplicationContext();
        // 获取百度定位服务实例
        locationService = ((App) getActivity().getApplication()).locationService;
        // 注册监听函数
        locationService.registerListener(myListener);
        // 设置定位参数
        int type = getActivity().getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is cached, so inflating, map setup and listener wiring happen once per fragment
        // instance even if onCreateView is called again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_position, container, false);
            initView();
            // From API 23 on, location and storage are runtime permissions, so showContacts checks
            // them before it builds the map; older releases grant them at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showContacts(mMapView);
            } else {
                initMap();
            }

            initEvent();
        }
        return rootView;
    }

    private void initView() {
        // Read once here and sent with every location upload.
        mac = AppUtils.getLocalMacAddress();
        imAdd = (ImageView) rootView.findViewById(R.id.im_fragment_position_add);
        imLocate = (ImageView) rootView.findViewById(R.id.im_fragment_position_locate);
        mMapView = (TextureMapView) rootView.findViewById(R.id.mapView_fragment_position);
        mMapView.showZoomControls(false);//去除缩放控件
        // Both default to an empty string when missing; every API call made by this fragment sends
        // them.
        token = (String) UtilSP.get(mActivity, "token", "");
        memberId = (String) UtilSP.get(mActivity, "memberId", "");
        // The geocoder lives until onDestroy destroys it; each reverseGeoCode call answers
        // asynchronously through this fragment's listener methods.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // Picks the button icon to match the current status: start for 0, end for 1.
        switch (status) {
            case 0:
                imAdd.setImageResource(R.mipmap.start_tour);
                break;
            case 1:
                imAdd.setImageResource(R.mipmap.end_tour);
                break;
        }
    }

    /**
     * May run again after a permission grant, because requestContactsPermissions calls it right
     * after the request and onRequestPermissionsResult calls it once more.
     */
    private void initMap() {
        // 地图初始化
        mapUtil = MapUtil.getInstance();
        mapUtil.init(mMapView);
        // Builds traceListener and mTrackListener; the start and end steps pass these to the trace
        // client, so this call has to happen before the first tap.
        initListener();

        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // Sets an initial zoom of 18; the first fix, onResume and the locate button all use the
        // same zoom level.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);

        // A second location client, separate from the shared service, with its own options: GPS
        // on, bd09ll coordinates, high accuracy and a 10000 ms scan span, which asks for a fix
        // about every 10 seconds.
        mLocClient = new LocationClient(mActivity);
        mLocClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Each periodic fix triggers a reverse geocode and, during an outing, a full history-track
        // query, so the track redraws at about this rate.
        option.setScanSpan(10000);
        // 打开定位
        option.setLocationNotify(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        // Asks the track service to denoise and vacuate points, apply a radius threshold of 50 and
        // treat the movement as walking. setProcessed(true) below makes these options apply to the
        // returned points.
        ProcessOption processOption = new ProcessOption();
        //是否需要去噪
        processOption.setNeedDenoise(true);
        //是否需要抽稀
        processOption.setNeedVacuate(true);
        processOption.setRadiusThreshold(50);
        processOption.setTransportMode(TransportMode.walking);
        historyTrackRequest.setProcessOption(processOption);
        historyTrackRequest.setSortType(sortType);
        historyTrackRequest.setProcessed(true);
        // Points are returned as recorded, without supplementing gaps.
        historyTrackRequest.setSupplementMode(SupplementMode.no_supplement);

        mTrackListener = new OnTrackListener() {
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                // The page is gone: onDestroy released the points.
                if (null == trackPoints) {
                    return;
                }
                // A non-zero status is only logged; both an error and an empty result still reach
                // the paging check below.
                int total = response.getTotal();
                if (0 != response.getStatus()) {
                    Log.d(TAG, "response.getMessage()");
                } else if (0 == total) {
                    Log.d(TAG, "未查询到轨迹");
                } else {
                    List<TrackPoint> points = response.getTrackPoints();
                    if (null != points) {
                        for (TrackPoint trackPoint : points) {
                            // Points at latitude and longitude zero are skipped so they are not
                            // plotted; the others are converted from trace coordinates to map
                            // coordinates.
                            if (!CommonUtil.isZeroPoint(trackPoint.getLocation().getLatitude(), trackPoint.getLocation().getLongitude())) {
                                trackPoints.add(MapUtil.convertTrace2Map(trackPoint.getLocation()));
                            }
                        }
                    }
                }
                // The page size is 5000, set in queryHistoryTrack. For a total of 12000: page 1
                // gives 12000 > 5000, so page 2 is requested; 12000 > 10000 leads to page 3; 12000
                // > 15000 is false, so the track is drawn. Once isDraw is cleared, no further page
                // is requested and nothing is drawn.
                if (total > pageIndex * 5000) {
                    if (isDraw) {
                        historyTrackRequest.setPageIndex(++pageIndex);
                        queryHistoryTrack();
                    }
                } else {
                    if (isDraw) {
                        mapUtil.drawHistoryTrack(trackPoints, sortType);
                    }
                }
            }

            @Override
            public void onDistanceCallback(DistanceResponse response) {
                super.onDistanceCallback(response);
            }

            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                super.onLatestPointCallback(response);
            }
        };
        traceListener = new OnTraceListener() {

            @Override
            public void onBindServiceCallback(int i, String s) {

            }

            /** 开启服务回调
             * @param errorNo 状态码
             * @param message 消息
             */
            @Override
            public void onStartTraceCallback(int errorNo, String message) {
                // Any error code of 0 or 10003 and above marks the trace as started, both in the
                // App flag and under "is_trace_started" in app.trackConf; other codes leave the
                // state unchanged.
                if (errorNo == 0 || 10003 <= errorNo) {//开启服务和已开启服务成功都记录开启状态
                    app.isTraceStarted = true;
                    SharedPreferences.Editor editor = app.trackConf.edit();
                    editor.putBoolean("is_trace_started", true);
                    editor.apply();
                }
            }

            /** 停止服务回调
             * @param errorNo 状态码
             * @param message 消息
             */
            @Override
            public void onStopTraceCallback(int errorNo, String message) {
                //采集在停止服务时自动停止
                if (errorNo == 0 || 11004 == errorNo) {
                    // Only codes 0 and 11004 clear the trace and gather flags in memory and in
                    // preferences.
                    app.isTraceStarted = false;
                    app.isGatherStarted = false;
                    SharedPreferences.Editor editor = app.trackConf.edit();
                    editor.remove("is_trace_started");
                    //停止服务清空采集状态
                    editor.remove("is_gather_started");
                    editor.apply();
                }
            }

            /** 开始采集回调
             * @param errorNo 状态码
             * @param message 消息
             */
            @Override
            public void onStartGatherCallback(int errorNo, String message) {
                // Codes 0 and 12003 mark gathering as started in the App flag and under
                // "is_gather_started".
                if (errorNo == 0 || 12003 == errorNo) {
                    app.isGatherStarted = true;
                    SharedPreferences.Editor editor = app.trackConf.edit();
                    editor.putBoolean("is_gather_started", true);
                    editor.apply();
                }
            }

            /** 停止采集回调
             * @param errorNo 状态码
             * @param message 消息
             */
            @Override
            public void onStopGatherCallback(int errorNo, String message) {
                // Codes 0 and 13003 clear the gather flag and its preference key.
                if (errorNo == 0 || 13003 == errorNo) {
                    app.isGatherStarted = false;
                    SharedPreferences.Editor editor = app.trackConf.edit();
                    editor.remove("is_gather_started");
                    editor.apply();
                }
            }

            @Override
            public void onPushCallback(byte messageType, PushMessage pushMessage) {
                // Only message types 0x03 through 0x04 are read as fence-alarm pushes.
                if (messageType >= 0x03 && messageType <= 0x04) {
                    pushMessage.getFenceAlarmPushInfo();
                }
            }
        };
    }

    /**
     * 查询历史轨迹
     */
    private void queryHistoryTrack() {
        //清空点
        trackPoints.clear();
        // 初始化请求
        app.initRequest(historyTrackRequest);
        // entity标识
        historyTrackRequest.setEntityName(app.entityName);
        // 开始时间
        historyTrackRequest.setStartTime(startTime);
        // 结束时间
        historyTrackRequest.setEndTime(CommonUtil.getCurrentTime());
        // 页码与分页大小
        historyTrackRequest.setPageIndex(pageIndex);
        // Must match the 5000 used in the paging check of onHistoryTrackCallback. Each query
        // clears trackPoints, then asks for points of app.entityName from startTime up to the
        // current time on the current pageIndex; results arrive in mTrackListener.
        historyTrackRequest.setPageSize(5000);
        // 查询历史轨迹
        app.mClient.queryHistoryTrack(historyTrackRequest, mTrackListener);
    }

    private void initEvent() {
        imLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recentres on the most recent fix at zoom 18. Because the button is wired before
                // any fix arrives, mLatlng can still be null at the first tap.
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(mLatlng)
                        .zoom(18)
                        .build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
            }
        });


        imAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting sets isDraw, status and startTime first, so history queries from this
                // moment on cover only the new outing. The button stays disabled until the apply
                // chain ends. reverseGeoCode answers asynchronously, so uploadApply sends the
                // address stored by the last completed geocode.
                switch (status) {
                    case 0://开始外出
                        isDraw = true;
                        status = 1;
                        // Start of the history window that queryHistoryTrack uses until the outing
                        // ends.
                        startTime = CommonUtil.getCurrentTime();
                        imAdd.setImageResource(R.mipmap.end_tour);
                        btnOnStyle();
                        //初始化Trace，开启服务
                        app.mClient.startTrace(app.mTrace, traceListener);
                        //开启采集
                        app.mClient.startGather(traceListener);
                        //逆地址解析
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatlng));
                        // The background service reports positions by broadcast; receiveServiceLoc
                        // registers the receiver that handles them.
                        mActivity.startService(new Intent(mActivity, LocationServiceL.class));//开启定位服务
                        receiveServiceLoc();
                        //上传外出申请
                        uploadApply();
                        break;
                    case 1://结束外出
                        // Ending runs uploadLocate(1), then handlePic, uploadImage and
                        // changeStatus in sequence. Each failing step re-enables the button and
                        // leaves status at 1.
                        btnOnStyle();
                        LoadingDialog.show(mActivity);
                        //第二次上传位置
                        uploadLocate(1);
                        break;
                }
            }
        });
    }

    /**
     * 按钮点击后不可点样式
     */
    private void btnOnStyle() {
        // Every end branch of the upload chains calls btnOffStyle to undo this; without it the
        // button would stay disabled after an error.
        imAdd.setClickable(false);
        imAdd.setEnabled(false);
    }

    /**
     * 按钮恢复样式
     */
    private void btnOffStyle() {
        imAdd.setClickable(true);
        imAdd.setEnabled(true);
    }

    /**
     * 上传新的位置
     */
    private void uploadLocate(final int type) {

        // Sends the current fix, address, mac, tripId and uuid with a minute-precision timestamp.
        // type 1 continues the end chain with a snapshot; type 0 only closes the dialog and
        // re-enables the button.
        String time = DateUtil.getCurDateStr(DateUtil.FORMAT_YMDHM);
        /**
         * 上传地址
         */
        Call<EmptyResponse> call = App.kqApi.uploadAddr(token, tripId, uuid, time, memberId, String.valueOf(mLatitude), String.valueOf(mLongitude),
                address, mac);
        call.enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                if (response.isSuccessful()) {
                    // On HTTP success, type 1 keeps the button disabled and the dialog open,
                    // because the end chain continues in handlePic.
                    if (type == 1) {
                        //截图
                        handlePic(tripId);
                    } else {
                        btnOffStyle();
                        LoadingDialog.dismiss(mActivity);
                    }
                    Log.d(TAG, "第一次上传位置");
                } else {
                    btnOffStyle();
                    LoadingDialog.dismiss(mActivity);
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                btnOffStyle();
                LoadingDialog.dismiss(mActivity);
            }
        });
    }

    /**
     * 上传外出申请
     */
    private void uploadApply() {
        // Shows the loading dialog, which stays open until uploadLocate(0) finishes or a step
        // fails. The same minute-precision timestamp fills all three date arguments.
        LoadingDialog.show(mActivity);
        // A new uuid is generated for each outing and sent with every location upload;
        // changeStatus clears it.
        uuid = AppUtils.getMyUUID();
        Log.e(TAG, "UUID=" + uuid);
        String mCreateDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMDHM);
        Call<TripRes> call = App.kqApi.uploadApply(token, uuid, address, String.valueOf(mLatitude), String.valueOf(mLongitude), "", mCreateDate, mCreateDate, "1", 1,
                memberId, memberId, mCreateDate);
        call.enqueue(new Callback<TripRes>() {
            @Override
            public void onResponse(Call<TripRes> call, Response<TripRes> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "上传模型成功");
                    // The toast appears on any HTTP success, before the trip id is checked.
                    ToastUtil.shortToast(mActivity, "开始外出");
                    TripRes tripRes = response.body();
                    if (tripRes != null) {
                        // With no id returned, the button is re-enabled but status stays 1 and
                        // tracing keeps running, so the next tap takes the end branch.
                        if (!TextUtils.isEmpty(tripRes.getId())) {
                            // Storing tripId before uploadLocate(0) is required, because that
                            // upload and the later status change both send it.
                            tripId = tripRes.getId();

                            //第一次上传位置
                            uploadLocate(0);
                            Log.e(TAG, "tripId=" + tripId);
                        } else {
                            btnOffStyle();
                            LoadingDialog.dismiss(mActivity);
                        }
                    } else {
                        btnOffStyle();
                        LoadingDialog.dismiss(mActivity);
                    }
                } else {
                    btnOffStyle();
                    LoadingDialog.dismiss(mActivity);
                }
            }

            @Override
            public void onFailure(Call<TripRes> call, Throwable t) {
                btnOffStyle();
                LoadingDialog.dismiss(mActivity);
            }
        });
    }

    /**
     * 全屏截图
     */
    private void handlePic(final String Id) {
        // The snapshot rectangle covers the full display size in pixels, starting at the origin.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Rect rect = new Rect(0, 0, width, height);
        // The snapshot is delivered asynchronously; the dialog stays open and the button disabled
        // until the callback finishes or fails.
        mBaiduMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {
            // 截屏回调接口
            // snapshot ：地图截屏返回的Bitmap图
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                // One fixed path in the external storage root, overwritten on each end; writing it
                // relies on the WRITE_EXTERNAL_STORAGE permission requested with strPerm.
                String pathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/i.jpg";
                // 文件
                File file = new File(pathDir);
                FileOutputStream out;
                try {
                    out = new FileOutputStream(file);
                    if (snapshot.compress(
                            Bitmap.CompressFormat.PNG, 100, out)) {
                        out.flush();
                    }
                    // The stream is closed before uploadImage reads the file, so the upload sees
                    // the complete image.
                    out.close();
                    /**
                     * 上传图片
                     */
                    uploadImage(file, Id);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // A file error ends the chain here; status stays 1, so the end can be retried.
                    btnOffStyle();
                    LoadingDialog.dismiss(mActivity);
                } catch (IOException e) {
                    e.printStackTrace();
                    btnOffStyle();
                    LoadingDialog.dismiss(mActivity);
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImage(File image, String Id) {
        // create RequestBody instance from file
        Map<String, RequestBody> params = new HashMap<>();
        // When Id is null, the "Id" entry is still put into the map, with a null body.
        RequestBody id = null;
        if (Id != null) {
            id = RequestBody.create(MediaType.parse("multipart/form-data"), Id);
        }
        // Fixed form fields sent alongside the trip id: FileType "0" and Model "Locations".
        RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        RequestBody model = RequestBody.create(MediaType.parse("multipart/form-data"), "Locations");
        params.put("Id", id);
        params.put("FileType", fileType);
        params.put("Model", model);

        // The file goes in a part named "file" that carries the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), image);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", image.getName(), requestFile);

        // add another part within the multipart request
        String descriptionString = "This is a description";
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);

        // On success, the current minute-precision time becomes the outing's end time in
        // changeStatus.
        Call<EmptyResponse> call = App.kqApi.uploadImage(token, description, body, params);
        call.enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "图片上传成功！");
                    String finalTime = DateUtil.getCurDateStr(DateUtil.FORMAT_YMDHM);
                    //改变状态
                    changeStatus(finalTime);
                } else {
                    btnOffStyle();
                    LoadingDialog.dismiss(mActivity);
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                btnOffStyle();
                LoadingDialog.dismiss(mActivity);
            }
        });
    }

    /**
     * 改变状态
     */
    private void changeStatus(String finalTime) {
        // 地址写入JSON字符串前转义引号和反斜杠
        String safeAddress = address == null ? null : address.replace("\\", "\\\\").replace("\"", "\\\"");
        // Builds a JSON array of three replace operations. For example, address A and time T give
        // [{"op":"replace","path":"/Status","value":"2"},{"op":"replace","path":"/Location","value":"A"},{"op":"replace","path":"/EndTime","value":"T"}].
        // StringBuilder writes a null address as the text null inside the quotes.
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("{\"op\":\"replace\",\"path\":\"/Status\",\"value\":\"").append("2").append("\"},").append("{\"op\":\"replace\",\"path\":\"/Location\",\"value\":\"")
                .append(safeAddress).append("\"},").append("{\"op\":\"replace\",\"path\":\"/EndTime\",\"value\":\"").append(finalTime).append("\"}]");
        //改变状态
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), sb.toString());
        // The patch targets the current tripId.
        Call<EmptyResponse> call = App.kqApi.changeStatus(token, tripId, requestBody);
        call.enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                // The dialog is dismissed for both successful and unsuccessful HTTP responses.
                LoadingDialog.dismiss(mActivity);
                // Success ends the outing: points are cleared, tracing, gathering and the
                // background service stop, isDraw and status reset, the start icon returns, tripId
                // and uuid are emptied, and map overlays are cleared.
                if (response.isSuccessful()) {
                    Log.d(TAG, "改变状态成功！");

                    //清空轨迹点
                    trackPoints.clear();
                    //停止Trace服务
                    app.mClient.stopTrace(app.mTrace, traceListener);
                    //停止采集
                    app.mClient.stopGather(traceListener);
                    mActivity.stopService(new Intent(mActivity, LocationServiceL.class));//关闭service,停止定位
                    //恢复样式
                    isDraw = false;
                    status = 0;
                    imAdd.setImageResource(R.mipmap.start_tour);
                    tripId = "";
                    uuid = "";
                    mBaiduMap.clear();
                    btnOffStyle();
                } else {
                    // A rejected status change keeps status at 1 and tracing running, so the user
                    // can tap end again.
                    btnOffStyle();
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                btnOffStyle();
                LoadingDialog.dismiss(mActivity);
            }
        });
    }

    /**
     * 请求权限
     */
    private void showContacts(View v) {
        // Only when all three permissions are already granted is the map built straight away.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Contact permissions have already been granted. Displaying contact details.");
            initMap();

        } else {
            Log.i(TAG, "Contact permissions has NOT been granted. Requesting permissions.");
            requestContactsPermissions(v);
        }
    }

    /**
     * 请求权限
     */
    private void requestContactsPermissions(View v) {
        // Both branches request permissions and then call initMap at once without waiting for the
        // result; onRequestPermissionsResult calls initMap again if the user grants them.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            ActivityCompat.requestPermissions(getActivity(), strPerm, REQUEST_LOCATION);
            initMap();

        } else {
            // Contact permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(getActivity(), strPerm, REQUEST_LOCATION);
            initMap();

        }
        //是否打开位置服务
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // A disabled GPS provider only triggers a warning toast; setup carries on either way.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            Toast.makeText(mActivity, "未打开位置开关，可能导致定位失败或定位不准！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // All results must be granted before initMap runs again; other request codes go to the
        // default handling.
        if (requestCode == REQUEST_LOCATION) {
            if (PermissionUtil.verifyPermissions(grantResults)) {
                initMap();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view follows the fragment lifecycle through onPause, onResume and onDestroy
        // forwarding.
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        // 取消注册定位监听
        locationService.unregisterListener(myListener);
        // Stops the shared service in onStop; mLocClient keeps running until onDestroy.
        locationService.stop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // After the first fix, returning to the page recentres the map on the last known position.
        if (!isFirstLoc && mLatlng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(mLatlng).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        // A resumed page redraws the outing's track, or clears leftover overlays when no outing is
        // running.
        if (isDraw) {
            queryHistoryTrack();
        } else {
            mBaiduMap.clear();
        }
    }

    @Override
    public void onDestroy() {
        // Resets the outing flags and sets trackPoints to null, so a track callback arriving later
        // returns early.
        status = 0;
        isDraw = false;
        if (trackPoints != null){
            trackPoints.clear();
        }
        trackPoints = null;
        mapUtil.clear();
        mLocClient.stop();
        super.onDestroy();
        // Destroys the geocoder, and unregisters the receiver if an outing ever started one.
        geoCoder.destroy();
        if (br != null) {
            mActivity.unregisterReceiver(br);
        }
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    //逆地址编码回调
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Failed or empty results leave address unchanged.
        if (reverseGeoCodeResult != null
                && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            if (poiList == null || poiList.isEmpty()) {
                return;
            }
            // Joins the first POI's address and name. When both are empty strings the result is
            // empty and a single space is stored instead, so address is no longer null.
            String locate = poiList.get(0).address + poiList.get(0).name;
            if (!TextUtils.isEmpty(locate)) {
                address = locate;
            } else {
                address = " ";
            }
        }
    }


    /**
     * 实现实位回调监听
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // mMapView is null before onCreateView, and mBaiduMap is null until initMap runs, so
            // fixes arriving earlier are dropped or only partly applied.
            if (location == null || mMapView == null) {
                return;
            }

            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationData(locData);
            }

            // These fields feed the uploads; mLatlng feeds reverse geocoding and the locate
            // button.
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            mLatlng = new LatLng(mLatitude, mLongitude);
            // Every fix starts a new reverse geocode, so address tracks the latest position.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mLatlng));
            // The map is centred only once here; later fixes move the location marker without
            // moving the camera.
            if (isFirstLoc) {
                isFirstLoc = !isFirstLoc;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(mLatlng).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

            // During an outing each fix triggers a full history query, so the track redraws with
            // every fix.
            if (isDraw) {
                queryHistoryTrack();
            }
        }


        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * 接收从服务端获取的定位数据
     */
    private void receiveServiceLoc() {
        // Unregistering the earlier receiver keeps a single receiver active across repeated
        // outings.
        if (br != null) {
            mActivity.unregisterReceiver(br);
        }
        br = new BroadcastReceiver() {
            // RequiresApi is a lint annotation only; it does not stop onReceive from running on
            // older releases.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras fall back to 0.
                double lat = intent.getDoubleExtra("latitude", 0);
                double longt = intent.getDoubleExtra("longitude", 0);
                // The broadcast position updates mLatlng and the address, but not mLatitude and
                // mLongitude, so handleLocation uploads the last values written by
                // MyLocationListener.
                mLatlng = new LatLng(lat, longt);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(mLatlng));
                Log.d(TAG, "接收到返回广播");


                handleLocation();


            }
        };
        // The action must match the one the background location service broadcasts.
        IntentFilter intentFilter = new IntentFilter("LOCATION_LAT_LNG");
        mActivity.registerReceiver(br, intentFilter);
    }

    /**
     * 处理定位数据
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void handleLocation() {
        // Converts the local time to minutes since midnight and uploads only inside two windows:
        // 540 to 690 (09:00 to 11:30) and 810 to 1050 (13:30 to 17:30), with both ends included.
        Calendar calendar = Calendar.getInstance(); //得到日历
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        int totalTime = h * 60 + m;
        // Example: 14:05 gives 14*60+5 = 845, which falls in the second window and triggers an
        // upload; 12:00 gives 720 and is skipped.
        if (totalTime >= 540 && totalTime <= 690) {
            Log.d(TAG, "服务时间段内上传位置");
            // A type 0 upload; on completion it dismisses the loading dialog and re-enables the
            // button, whatever state those were in.
            uploadLocate(0);
        } else if (totalTime >= 810 && totalTime <= 1050) {
            Log.d(TAG, "服务时间段内上传位置");
            uploadLocate(0);
        } else {
            Log.d(TAG, "不在时间段内");
        }
    }

}
