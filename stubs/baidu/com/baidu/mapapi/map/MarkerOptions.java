// Stand-in for the Baidu map SDK's MarkerOptions, written for this project.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position;

    /** Required (checked when the marker is added). */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Kept for the caller; the stand-in draws no marker. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** Kept for the caller; markers cannot be dragged on the stand-in map. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /** Kept for the caller; the stand-in draws no marker. */
    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        return new Marker();
    }
}
