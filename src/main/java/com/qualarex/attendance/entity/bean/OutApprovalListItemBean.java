/*
 * Mutable, serializable record of one leave entry. It has seven string fields, each with a getter
 * and setter. Being Serializable lets it be written with Java serialization, for example as an
 * Intent extra.
 */
package com.qualarex.attendance.entity.bean;

import java.io.Serializable;

/**
 * 请假记录的一条：姓名、部门、职务、请假类型、请假原因、日期、时间
 */
public class OutApprovalListItemBean implements Serializable {

    /**
     * Every field starts null until set, and no constructor enforces values.
     */
    private String name;
    private String department;
    private String post;
    private String holidayType;
    private String holidayReason;
    /**
     * Date and time are separate free-form strings. Nothing here checks a format, so whatever the
     * setter receives is what gets shown.
     */
    private String date;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getHolidayType() {
        return holidayType;
    }

    public void setHolidayType(String holidayType) {
        this.holidayType = holidayType;
    }

    public String getHolidayReason() {
        return holidayReason;
    }

    public void setHolidayReason(String holidayReason) {
        this.holidayReason = holidayReason;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
