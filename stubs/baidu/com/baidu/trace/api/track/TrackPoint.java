// Stand-in for the Baidu trace SDK's TrackPoint, written for this project: one recorded position.
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

public class TrackPoint {

    private final LatLng location;
    /** Seconds since the epoch. */
    private final long locTime;
    /** Accuracy radius in metres. */
    private final double radius;

    public TrackPoint(LatLng location, long locTime, double radius) {
        this.location = location;
        this.locTime = locTime;
        this.radius = radius;
    }

    public LatLng getLocation() {
        return location;
    }

    public long getLocTime() {
        return locTime;
    }

    public double getRadius() {
        return radius;
    }
}
