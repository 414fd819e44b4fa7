// Stand-in for the Baidu trace SDK's TrackPoint, written for this project: one recorded position.
package com.baidu.trace.api.track;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

public class TrackPoint {

    private LatLng location;
    private long locTime;
    private CoordType coordType = CoordType.bd09ll;
    private double radius;
    private double speed;
    private int direction;
    private String createTime;

    public TrackPoint() {
    }

    public TrackPoint(TrackPoint other) {
        location = other.location == null ? null
                : new LatLng(other.location.latitude, other.location.longitude);
        locTime = other.locTime;
        coordType = other.coordType;
        radius = other.radius;
        speed = other.speed;
        direction = other.direction;
        createTime = other.createTime;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    /** When the point was recorded, UNIX seconds. */
    public long getLocTime() {
        return locTime;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }

    public CoordType getCoordType() {
        return coordType;
    }

    public void setCoordType(CoordType coordType) {
        this.coordType = coordType;
    }

    /** Accuracy radius in metres (0 when the fix had none). */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /** km/h. */
    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /** Degrees clockwise from north. */
    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** "yyyy-MM-dd HH:mm:ss" of locTime. */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "TrackPoint{location=" + location + ", locTime=" + locTime + ", radius=" + radius + "}";
    }
}
