/*
 * Serializable record pairing a text and a time string with a latitude and longitude pair.
 */
package com.qualarex.attendance.entity.bean;

import java.io.Serializable;

/**
 * 一条签到/轨迹记录：内容、时间（毫秒时间戳字符串）、纬度、经度
 */
public class RecordBean implements Serializable {

    private String name;
    /**
     * Kept as text, so it must be parsed to a long before any date arithmetic.
     */
    private String time;
    /**
     * Unset coordinates default to 0.0, which cannot be told apart from a real point at 0,0.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
