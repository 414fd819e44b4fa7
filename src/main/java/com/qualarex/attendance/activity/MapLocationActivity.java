/*
 * Lets the user pick a place near their current position. The first good location fix centers the
 * map and starts one reverse geocode. Its result fills poiList with a "current position" entry
 * followed by nearby places. Tapping a row returns that row's address and bd09ll coordinates as
 * the activity result. Later fixes only move the location dot. The location client, geocoder and
 * map view are released in onDestroy.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.SearchResultAdapter;
import com.qualarex.attendance.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置：地图定位到当前位置，逆地理编码得到的地址与周边地点列在下方，点选一项后返回给
 * OutApplyActivity（"locationAddr"、"relatitude"、"relongitude"，百度坐标）。
 */
public class MapLocationActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private TextureMapView mMapView;
    private ListView lvMapLocation;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private MyLocationListener myListener = new MyLocationListener();
    private GeoCoder geoCoder = null;
    private boolean isFirstLoc = true;//是否首次定位
    private LatLng mLatlng;//　当前位置
    private PoiInfo currentPoi;//　列表第一项：当前位置本身
    /**
     * Shared with SearchResultAdapter; it is cleared and refilled in place so the adapter shows
     * the new rows after notifyDataSetChanged.
     */
    private List<PoiInfo> poiList = new ArrayList<>();
    private SearchResultAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location);
        setTitle("选择位置");
        getIvTitleLeft().setVisibility(View.VISIBLE);

        initView();
        initMap();
        initEvent();
    }

    private void initView() {
        mMapView = (TextureMapView) findViewById(R.id.map_location_view);
        lvMapLocation = (ListView) findViewById(R.id.lv_map_location);
        mMapView.showZoomControls(false);//隐藏缩放按钮
        searchAdapter = new SearchResultAdapter(this, poiList);
        lvMapLocation.setAdapter(searchAdapter);
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层
        // Zoom 18 is set before any fix arrives, and the first fix then centers the map at the
        // same zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);

        geoCoder = GeoCoder.newInstance();
        // The listener is attached before the location client starts, so the first fix's reverse
        // geocode has somewhere to report.
        geoCoder.setOnGetGeoCodeResultListener(this);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开GPS
        // bd09ll matches the Baidu map's coordinates, so the returned latitude and longitude are
        // in that system.
        option.setCoorType("bd09ll"); //设置坐标类型百度经纬度
        // Asks for a fix every 3000 ms; only the first good fix affects the list.
        option.setScanSpan(3000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void initEvent() {
        lvMapLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into poiList because the adapter was built over this same
                // list.
                PoiInfo poiInfo = poiList.get(position);
                // 当前位置返回其地址，周边地点返回地址+名称
                String locationAddr = poiInfo == currentPoi ? poiInfo.address : poiInfo.address + poiInfo.name;
                // A place without coordinates falls back to the first fix, which is set before any
                // row exists.
                LatLng latLng = poiInfo.location != null ? poiInfo.location : mLatlng;

                Intent data = new Intent();
                data.putExtra("locationAddr", locationAddr);
                data.putExtra("relatitude", latLng.latitude);
                data.putExtra("relongitude", latLng.longitude);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Empty because only reverse geocoding is requested here.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the list is left as it was; since only the first fix queries, the list stays
        // empty and the user sees only the toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果！", Toast.LENGTH_LONG).show();
            return;
        }
        poiList.clear();
        // Reset before rebuilding so a stale entry cannot match the reference test in the click
        // handler.
        currentPoi = null;
        // The current-position entry is added only when an address came back, and then always as
        // the first row.
        if (!TextUtils.isEmpty(result.getAddress())) {
            currentPoi = new PoiInfo();
            currentPoi.name = "当前位置";
            currentPoi.address = result.getAddress();
            currentPoi.location = mLatlng;
            poiList.add(currentPoi);
        }
        if (result.getPoiList() != null) {
            poiList.addAll(result.getPoiList());
        }
        searchAdapter.notifyDataSetChanged();
    }

    // 定位回调
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 定位失败的结果不用
            if (location == null || mMapView == null
                    || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Updated on every good fix, so the location dot follows the device while the list
            // stays fixed.
            mBaiduMap.setMyLocationData(locData);

            // 只按首次定位居中并查询周边，之后的定位不再刷新列表
            if (isFirstLoc) {
                // Cleared before the query so the fixes arriving every 3 s do not issue more
                // reverse geocodes.
                isFirstLoc = false;
                mLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(mLatlng).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                //    反向地理编码获取地址与周边地点
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatlng));
            }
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
        // Location updates stop first. mMapView is then nulled, and the listener checks it, so a
        // fix delivered afterwards returns early.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        geoCoder.destroy();
        super.onDestroy();
    }
}
