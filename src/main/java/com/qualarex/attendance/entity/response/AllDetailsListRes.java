/*
 * Read-only person row with name and start and end time strings. The capitalised fields mirror the
 * server's JSON keys, and with no setters only deserialization fills them.
 */
package com.qualarex.attendance.entity.response;

/**
 * 部门人员考勤明细，时间为服务器格式 DateUtil.FORMAT_T 的字符串
 */
public class AllDetailsListRes {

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
