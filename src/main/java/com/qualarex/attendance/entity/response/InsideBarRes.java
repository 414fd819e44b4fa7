/*
 * Read-only name and count for one bar. Each person's group is three consecutive entries, so list
 * order matters.
 */
package com.qualarex.attendance.entity.response;

/**
 * 室内基建柱状图数据，每人依次三条：实到、外出、缺勤
 */
public class InsideBarRes {

    private String Name;
    private int Count;

    public String getName() {
        return Name;
    }

    public int getCount() {
        return Count;
    }
}
