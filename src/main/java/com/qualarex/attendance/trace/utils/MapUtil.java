/*
 * Keeps one shared map view and its map, bound by init, and draws history tracks on it and
 * recenters it. drawHistoryTrack clears the map, adds start and end markers using the icons from
 * the trace BitmapUtil and a blue polyline, then animates to the end point at zoom 18. onResume
 * and onPause forward the view's lifecycle. clear destroys the view and nulls both fields, after
 * which drawing returns early until init is called again. setCenter reads the static
 * CurrentLocation coordinates.
 */
package com.qualarex.attendance.trace.utils;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.model.SortType;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.trace.model.CurrentLocation;

import java.util.List;

/**
 * 轨迹地图工具（单例）：绘制历史轨迹，转发地图生命周期
 */
public class MapUtil {

    private static MapUtil INSTANCE = new MapUtil();

    // 轨迹图缩放级别
    private static final float ZOOM = 18.0f;

    /**
     * Public and shared through the singleton; null before init and after clear.
     */
    public TextureMapView mapView = null;
    public BaiduMap baiduMap = null;

    private MapUtil() {
    }

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 绑定要操作的地图，之后的绘制都在这张地图上
     */
    public void init(TextureMapView view) {
        mapView = view;
        // Later draws act on this map, so binding a second view replaces the first for all
        // callers.
        baiduMap = mapView.getMap();
    }

    /**
     * 地图移到最近一次的位置(CurrentLocation)，还没有位置时不移动
     */
    public void setCenter(App trackApp) {
        // A (0,0) fix means no location yet, so the map is left where it is. The animation below
        // needs init to have been called first.
        if (CommonUtil.isZeroPoint(CurrentLocation.latitude, CurrentLocation.longitude)) {
            return;
        }
        animateMapStatus(new LatLng(CurrentLocation.latitude, CurrentLocation.longitude));
    }

    /**
     * 将轨迹坐标转换为地图坐标
     */
    public static LatLng convertTrace2Map(com.baidu.trace.model.LatLng traceLatLng) {
        return new LatLng(traceLatLng.getLatitude(), traceLatLng.getLongitude());
    }

    /**
     * 绘制历史轨迹：一个点只画起点，多个点画轨迹线和起点、终点，地图移到最后一个点
     *
     * @param points   轨迹点
     * @param sortType 点的顺序，asc为时间升序
     */
    public void drawHistoryTrack(List<LatLng> points, SortType sortType) {
        // 地图已被clear()释放时不再绘制
        if (baiduMap == null) {
            return;
        }
        // Cleared before the empty check, so an empty or null list removes any previous track.
        baiduMap.clear();
        if (points == null || points.size() == 0) {
            return;
        }

        if (points.size() == 1) {
            OverlayOptions startOptions = new MarkerOptions().position(points.get(0)).icon(BitmapUtil.bmStart)
                    .zIndex(9).draggable(true);
            baiduMap.addOverlay(startOptions);
            animateMapStatus(points.get(0));
            return;
        }

        LatLng startPoint;
        LatLng endPoint;
        // Any sort type other than asc is treated as newest first: for a list A, B, C the start is
        // C and the end is A.
        if (sortType == SortType.asc) {
            startPoint = points.get(0);
            endPoint = points.get(points.size() - 1);
        } else {
            startPoint = points.get(points.size() - 1);
            endPoint = points.get(0);
        }

        // 起点
        OverlayOptions startOptions = new MarkerOptions().position(startPoint).icon(BitmapUtil.bmStart)
                .zIndex(9).draggable(true);
        // 终点
        OverlayOptions endOptions = new MarkerOptions().position(endPoint).icon(BitmapUtil.bmEnd)
                .zIndex(9).draggable(true);
        // 轨迹线
        OverlayOptions polylineOptions = new PolylineOptions().width(10).color(Color.BLUE).points(points);

        baiduMap.addOverlay(startOptions);
        baiduMap.addOverlay(endOptions);
        // The polyline follows the list order whatever sortType says; only the marker roles depend
        // on it.
        baiduMap.addOverlay(polylineOptions);
        animateMapStatus(endPoint);
    }

    private void animateMapStatus(LatLng point) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(ZOOM);
        // Sets both the target and the zoom, so each call also resets the zoom to 18.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 清空地图并释放地图资源，之后需重新init
     */
    public void clear() {
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }
        if (mapView != null) {
            // A destroyed view cannot be reused, so a new view must be passed to init.
            mapView.onDestroy();
            mapView = null;
        }
    }
}
