/*
 * Read-only visit row with a name and entry and exit time strings, filled only by deserialization.
 * No parsing happens here.
 */
package com.qualarex.attendance.entity.response;

/**
 * 来访记录，时间为服务器格式 DateUtil.FORMAT_T 的字符串
 * StartTime 进入时间，EndTime 离开时间
 */
public class VisitorRes {

    private String Name;
    private String StartTime;
    private String EndTime;

    public String getName() {
        return Name;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }
}
