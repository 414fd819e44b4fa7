// Stand-in for the Baidu map SDK's MyLocationConfiguration, written for this project.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    /** NORMAL leaves the map where it is on each new position. */
    public enum LocationMode {
        NORMAL
    }

    /** Kept for the caller; the stand-in draws no my-location layer. */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
