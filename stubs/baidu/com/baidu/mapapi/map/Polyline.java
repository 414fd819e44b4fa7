// Stand-in for the Baidu map SDK's Polyline, written for this project: a line on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {

    private List<LatLng> points;
    private int width;
    private int color;
    private boolean dottedLine;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }

    /** At least two points, none null. */
    public void setPoints(List<LatLng> points) {
        this.points = PolylineOptions.check(points);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    static Polyline of(List<LatLng> points, int width, int color, boolean dotted) {
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points);
        p.width = width;
        p.color = color;
        p.dottedLine = dotted;
        return p;
    }
}
