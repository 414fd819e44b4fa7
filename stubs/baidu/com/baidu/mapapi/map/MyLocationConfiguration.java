// Stand-in for the Baidu map SDK's MyLocationConfiguration, written for this project.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    /** NORMAL leaves the map where it is; FOLLOWING and COMPASS recentre it on each new position. */
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    /** Marker for the position, null for the default one. */
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
