/*
 * Holds one out-trip list row as three strings: a time, a source position and a target position.
 * They are set through the three-argument constructor or the setters, with no parsing or checks.
 */
package com.qualarex.attendance.entity.bean;

public class OutTripListItemBean {
    private String time;
    private String srcPosition;
    private String tarPosition;

    public OutTripListItemBean() {
    }

    public OutTripListItemBean(String time, String srcPosition, String tarPosition) {
        this.time = time;
        this.srcPosition = srcPosition;
        this.tarPosition = tarPosition;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSrcPosition() {
        return srcPosition;
    }

    public void setSrcPosition(String srcPosition) {
        this.srcPosition = srcPosition;
    }

    public String getTarPosition() {
        return tarPosition;
    }

    public void setTarPosition(String tarPosition) {
        this.tarPosition = tarPosition;
    }
}
