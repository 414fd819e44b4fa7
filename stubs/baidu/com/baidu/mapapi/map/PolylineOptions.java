// Stand-in for the Baidu map SDK's PolylineOptions, written for this project.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;

    /** The line's points: at least two, none null (checked when the line is added). */
    public PolylineOptions points(List<LatLng> points) {
        this.points = points == null ? null : new ArrayList<>(points);
        return this;
    }

    /** Kept for the caller; the stand-in draws no line. */
    public PolylineOptions width(int width) {
        return this;
    }

    /** Kept for the caller; the stand-in draws no line. */
    public PolylineOptions color(int color) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least 2 points");
        }
        if (points.contains(null)) {
            throw new IllegalArgumentException("a polyline point is null");
        }
        return new Polyline(new ArrayList<>(points));
    }
}
