/*
 * Holds the start and end marker icons for track maps as shared static fields. init must run
 * before drawing, since until then both fields are null. clear recycles the icons and resets the
 * fields to null, so init is needed again before the next use.
 */
package com.qualarex.attendance.trace.utils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.qualarex.attendance.R;

/**
 * 轨迹图上起点、终点的图标
 */
public class BitmapUtil {

    // 起点图标
    public static BitmapDescriptor bmStart = null;
    // 终点图标
    public static BitmapDescriptor bmEnd = null;

    /**
     * 加载图标，需在地图SDK初始化之后调用
     */
    public static void init() {
        bmStart = BitmapDescriptorFactory.fromResource(R.mipmap.start_tour);
        bmEnd = BitmapDescriptorFactory.fromResource(R.mipmap.end_tour);
    }

    /**
     * 回收图标
     */
    public static void clear() {
        if (bmStart != null) {
            bmStart.recycle();
            bmStart = null;
        }
        if (bmEnd != null) {
            bmEnd.recycle();
            bmEnd = null;
        }
    }
}
