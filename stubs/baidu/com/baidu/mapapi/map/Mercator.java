// Stand-in support for the Baidu map SDK's map classes, written for this project: the Web
// Mercator projection the stand-in map uses to turn view pixels into positions (256 px world at
// zoom 0, doubling per level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class Mercator {

    static final double TILE = 256.0;
    private static final double MAX_LAT = 85.05112878;

    private Mercator() {
    }

    /** 0..1 from west to east. */
    static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    /** 0..1 from north to south. */
    static double y(double lat) {
        double phi = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2;
    }

    static double lng(double x) {
        double lng = x * 360.0 - 180.0;
        while (lng > 180) {
            lng -= 360;
        }
        while (lng < -180) {
            lng += 360;
        }
        return lng;
    }

    static double lat(double y) {
        double yy = Math.max(0, Math.min(1, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * yy))));
    }

    static double world(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    /** The position under view pixel (px, py) of a w x h view centred on centre at zoom. */
    static LatLng fromScreen(LatLng centre, float zoom, int w, int h, float px, float py) {
        double world = world(zoom);
        double x = x(centre.longitude) + (px - w / 2.0) / world;
        double y = y(centre.latitude) + (py - h / 2.0) / world;
        return new LatLng(lat(y), lng(x));
    }
}
