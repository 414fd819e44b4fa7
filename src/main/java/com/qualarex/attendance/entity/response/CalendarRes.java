/*
 * One shape covers both calendar endpoints, so any field an endpoint does not send stays 0.
 */
package com.qualarex.attendance.entity.response;

/**
 * 日历数据，月份从 1 开始
 * 考勤日历（members/summary）每天一条：Year、Month、Day、Status
 * （Status：0 正常出勤，1 迟到/早退，2 外出，3 缺勤）
 * 历史记录（members/history）每月一条：Year、Month、Attend（出勤天数）、Out（外出天数）
 */
public class CalendarRes {

    private int Year;
    private int Month;
    private int Day;
    /**
     * A missing Status also defaults to 0, which reads as normal attendance.
     */
    private int Status;
    private int Attend;
    private int Out;

    public int getYear() {
        return Year;
    }

    public int getMonth() {
        return Month;
    }

    public int getDay() {
        return Day;
    }

    public int getStatus() {
        return Status;
    }

    public int getAttend() {
        return Attend;
    }

    public int getOut() {
        return Out;
    }
}
