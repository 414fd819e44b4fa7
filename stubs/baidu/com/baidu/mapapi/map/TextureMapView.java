// Stand-in for the Baidu map SDK's TextureMapView, written for this project: a plain view that
// draws no map. Its BaiduMap keeps the map's state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.standin.Device;

public class TextureMapView extends View {

    private final BaiduMap map;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Device.remember(context);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Kept for the caller; the stand-in shows no controls. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the map's overlays. */
    public void onDestroy() {
        map.clear();
    }
}
