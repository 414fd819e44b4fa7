/*
 * Tracks an outing that is already under way and ends it. The start address and coordinates come
 * from shared preferences, and the destination address comes from the "tripBean" extra; each is
 * marked on a Baidu map once its coordinates are known. A location client updates the coordinates
 * every 10 s, and reverse geocoding keeps the address current. Tapping end runs a chain in which
 * each step starts only after the previous one succeeds: upload the last position, snapshot the
 * map, upload the image, then patch the status, location and end time. Any failure re-enables the
 * button; full success clears the saved start data and finishes the screen.
 */
package com.qualarex.attendance.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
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
import com.qualarex.attendance.utils.AppUtils;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.date.DateUtil;
import com.qualarex.attendance.utils.dialog.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * 行程中：已审批的外出由 OutPositionActivity 开始后进入此界面。显示起点（OutPositionActivity 保存的
 * startAddr/startLat/startLongi）与目的地（tripBean 的 Location），结束时与 PositionFragment 一样
 * 上传最后位置、地图截图，再把申请状态改为 2（已完成）。
 */
public class OutTripActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private static final String TAG = "OutTripActivity";

    @BindView(R.id.tv_activity_trip_start_place)
    TextView tvStartPlace;
    @BindView(R.id.tv_activity_trip_destination)
    TextView tvDestination;
    @BindView(R.id.im_activity_trip_end)
    ImageView imEndTour;
    @BindView(R.id.map_activity_trip)
    TextureMapView mMapView;

    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private MyLocationListener myListener = new MyLocationListener();
    private GeoCoder geoCoder = null;
    /**
     * Null when the intent has no "tripBean"; then tripId stays null and no destination is shown
     * or geocoded.
     */
    private TripRes tripRes;
    private String tripId, token, memberId, mac;
    /**
     * Starts as the saved start address and is replaced by each reverse-geocode result. Its value
     * when the end button is tapped is both uploaded and written into the status patch.
     */
    private String address;//　当前位置的地址
    /**
     * Start at the saved start point, or 0 if it is missing or unparsable, then follow each good
     * fix; these are the values uploadLocate sends.
     */
    private double mLatitude, mLongitude;//　当前位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_trip);
        ButterKnife.bind(this);
        init();
        initMap();
        initEvent();
    }

    private void init() {
        setTitle("外出行程");
        getIvTitleLeft().setVisibility(View.VISIBLE);
        // Token and member id default to empty strings when nothing was saved.
        token = (String) UtilSP.get(mContext, "token", "");
        memberId = (String) UtilSP.get(mContext, "memberId", "");
        mac = AppUtils.getLocalMacAddress();
        tripRes = (TripRes) getIntent().getSerializableExtra("tripBean");
        if (tripRes != null) {
            tripId = tripRes.getId();
        }

        // 起点由 OutPositionActivity 开始行程时保存；未收到新的定位前，当前位置即起点
        address = (String) UtilSP.get(mContext, "startAddr", "");
        // Saved as strings, so they go through parseDouble: "31.23" gives 31.23, while "" or
        // malformed text gives 0.
        mLatitude = parseDouble((String) UtilSP.get(mContext, "startLat", ""));
        mLongitude = parseDouble((String) UtilSP.get(mContext, "startLongi", ""));

        tvStartPlace.setText(address);
        if (tripRes != null) {
            tvDestination.setText(tripRes.getLocation());
        }

        // Created here because initMap, which runs next, immediately issues the destination
        // geocode through it.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    private void initMap() {
        mMapView.showZoomControls(false);//隐藏缩放按钮
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层

        // 标出起点并以其为中心
        if (mLatitude != 0 || mLongitude != 0) {
            LatLng start = new LatLng(mLatitude, mLongitude);
            addMarker(start, R.mipmap.start_tour);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(start).zoom(16.0f);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

        // 目的地只有地址，经地理编码得到坐标后在 onGetGeoCodeResult 中标出
        if (tripRes != null && !TextUtils.isEmpty(tripRes.getLocation())) {
            // The city is left empty so the address alone is looked up; the marker appears only if
            // onGetGeoCodeResult gets a valid location.
            geoCoder.geocode(new GeoCodeOption().city("").address(tripRes.getLocation()));
        }

        // 定位当前位置（本界面自己的定位客户端：OutPositionActivity 关闭时会停掉 App 的 locationService）
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A fix every 10 s; each good fix updates the coordinates and triggers another reverse
        // geocode.
        option.setScanSpan(10000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Draws an icon marker at the given point; used for the start and the destination.
     */
    private void addMarker(LatLng latLng, int iconRes) {
        mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(iconRes)));
    }

    private void initEvent() {
        //        结束行程
        imEndTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from starting another chain while
                // this one runs; only the failure paths turn it back on.
                btnOnStyle();
                LoadingDialog.show(mContext);
                uploadLocate();
            }
        });
    }

    /**
     * 按钮点击后不可点样式
     */
    private void btnOnStyle() {
        imEndTour.setClickable(false);
        imEndTour.setEnabled(false);
    }

    /**
     * 结束失败时恢复按钮
     */
    private void btnOffStyle() {
        imEndTour.setClickable(true);
        imEndTour.setEnabled(true);
        LoadingDialog.dismiss(mContext);
    }

    /**
     * 上传结束时的位置
     */
    private void uploadLocate() {
        // Time stamp for the end position, in DateUtil's year-month-day-hour-minute format.
        String time = DateUtil.getCurDateStr(DateUtil.FORMAT_YMDHM);
        // Sends the latest coordinates and address, together with AppUtils.getMyUUID() and the MAC
        // address. These are still the saved start values if no fix has arrived yet.
        Call<EmptyResponse> call = App.kqApi.uploadAddr(token, tripId, AppUtils.getMyUUID(), time, memberId,
                String.valueOf(mLatitude), String.valueOf(mLongitude), address, mac);
        call.enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                // The snapshot step runs only after the position has been stored.
                if (response.isSuccessful()) {
                    //截图
                    handlePic(tripId);
                } else {
                    btnOffStyle();
                    ToastUtil.shortToast(mContext, "结束外出失败");
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                btnOffStyle();
                ToastUtil.shortToast(mContext, "结束外出失败");
            }
        });
    }

    /**
     * 地图截图
     */
    private void handlePic(final String Id) {
        // The snapshot arrives asynchronously, and the chain continues inside this callback.
        mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                // A null bitmap is treated like any other failure: the button comes back on, the
                // dialog closes and a toast is shown.
                if (snapshot == null) {
                    btnOffStyle();
                    ToastUtil.shortToast(mContext, "结束外出失败");
                    return;
                }
                // The same cache file is overwritten on each attempt.
                File file = new File(getCacheDir(), "trip.jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // For PNG the quality argument is ignored, since the format is lossless.
                    snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    /**
                     * 上传图片
                     */
                    uploadImage(file, Id);
                } catch (IOException e) {
                    e.printStackTrace();
                    btnOffStyle();
                    ToastUtil.shortToast(mContext, "结束外出失败");
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImage(File image, String Id) {
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody id = null;
        if (Id != null) {
            id = RequestBody.create(MediaType.parse("multipart/form-data"), Id);
        }
        // FileType "0" and Model "Locations" are fixed values sent with every snapshot.
        RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        RequestBody model = RequestBody.create(MediaType.parse("multipart/form-data"), "Locations");
        params.put("Id", id);
        params.put("FileType", fileType);
        params.put("Model", model);

        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), image);
        // The image travels as the part named "file", with the cache file's name as its filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", image.getName(), requestFile);

        String descriptionString = "This is a description";
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);

        Call<EmptyResponse> call = App.kqApi.uploadImage(token, description, body, params);
        call.enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "图片上传成功！");
                    // The end time is taken after the image upload, so it can be later than the
                    // time sent with the position.
                    String finalTime = DateUtil.getCurDateStr(DateUtil.FORMAT_YMDHM);
                    //改变状态
                    changeStatus(finalTime);
                } else {
                    btnOffStyle();
                    ToastUtil.shortToast(mContext, "结束外出失败");
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                btnOffStyle();
                ToastUtil.shortToast(mContext, "结束外出失败");
            }
        });
    }

    /**
     * 改变状态为已完成
     */
    private void changeStatus(String finalTime) {
        // 地址写入JSON字符串前转义引号和反斜杠
        String safeAddress = address == null ? null : address.replace("\\", "\\\\").replace("\"", "\\\"");
        StringBuilder sb = new StringBuilder();
        // Builds a JSON Patch array of three replace operations: /Status to "2", /Location to the
        // escaped address and /EndTime to finalTime, ending with
        // {"op":"replace","path":"/EndTime","value":"<finalTime>"}].
        sb.append("[").append("{\"op\":\"replace\",\"path\":\"/Status\",\"value\":\"").append("2").append("\"},").append("{\"op\":\"replace\",\"path\":\"/Location\",\"value\":\"")
                .append(safeAddress).append("\"},").append("{\"op\":\"replace\",\"path\":\"/EndTime\",\"value\":\"").append(finalTime).append("\"}]");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), sb.toString());
        Call<EmptyResponse> call = App.kqApi.changeStatus(token, tripId, requestBody);
        call.enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                if (response.isSuccessful()) {
                    // Only this path dismisses the dialog directly; the failure paths do it
                    // through btnOffStyle.
                    LoadingDialog.dismiss(mContext);
                    //清空开始外出时保存的数据
                    UtilSP.put(mContext, "startStatus", 0);
                    UtilSP.put(mContext, "startLat", "");
                    UtilSP.put(mContext, "startLongi", "");
                    UtilSP.put(mContext, "startAddr", "");
                    UtilSP.put(mContext, "myUUID", "");
                    ToastUtil.shortToast(mContext, "外出结束");
                    finish();
                } else {
                    btnOffStyle();
                    ToastUtil.shortToast(mContext, "结束外出失败");
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                btnOffStyle();
                ToastUtil.shortToast(mContext, "结束外出失败");
            }
        });
    }

    /**
     * Double.parseDouble throws NumberFormatException for "" or malformed text; returning 0 feeds
     * the zero check in initMap.
     */
    private double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // 目的地坐标
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getLocation() != null) {
            addMarker(result.getLocation(), R.mipmap.end_tour);
        }
    }

    //逆地址编码回调：结束时上传的地址
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Prefers the first listed place as address plus name with no separator, e.g. "X Road 1" +
        // "Cafe" gives "X Road 1Cafe". Otherwise it uses the plain address. On error, or when both
        // are empty, the previous address is kept.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiList = result.getPoiList();
            if (poiList != null && !poiList.isEmpty()) {
                address = poiList.get(0).address + poiList.get(0).name;
            } else if (!TextUtils.isEmpty(result.getAddress())) {
                address = result.getAddress();
            }
        }
    }

    // 定位回调：记录当前位置
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 定位失败时保留上一次的位置
            if (location == null || mMapView == null
                    || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);
            // Overwritten on each good fix, so ending sends the most recent coordinates.
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            // Each fix queues a reverse geocode whose result lands later, so the address may
            // briefly lag behind the coordinates.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(new LatLng(mLatitude, mLongitude)));
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map is destroyed. mMapView is nulled so that the
        // listener's check ignores any fix delivered later.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        geoCoder.destroy();
        super.onDestroy();
    }
}
