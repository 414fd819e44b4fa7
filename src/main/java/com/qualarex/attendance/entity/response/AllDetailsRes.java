/*
 * Read-only name and count for one chart category, filled only by deserialization.
 */
package com.qualarex.attendance.entity.response;

/**
 * 部门饼图数据，一条一个分类（实到、外出、缺勤）
 */
public class AllDetailsRes {

    private String Name;
    private int Count;

    public String getName() {
        return Name;
    }

    public int getCount() {
        return Count;
    }
}
