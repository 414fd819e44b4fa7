// Stand-in for the Baidu map SDK's OverlayOptions, written for this project: what
// BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {

    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    OverlayOptions() {
    }

    abstract Overlay createOverlay();

    void copyCommon(Overlay o) {
        o.setZIndex(zIndex);
        o.setVisible(visible);
        o.setExtraInfo(extraInfo);
    }
}
