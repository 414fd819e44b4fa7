/*
 * Wraps one location result with the outing request it belongs to. Only the nested start, end and
 * location strings are mapped, and neither class has setters.
 */
package com.qualarex.attendance.entity.response;

/**
 * 外出位置查询，一条一个位置点，带所属的外出申请
 */
public class OutQueryRes {

    /**
     * Null when the JSON lacks this key, so check it before reading its times.
     */
    private ApplicationBean Application;

    public ApplicationBean getApplication() {
        return Application;
    }

    /**
     * 外出申请，时间为服务器格式 DateUtil.FORMAT_T 的字符串
     */
    public static class ApplicationBean {

        private String StartTime;
        private String EndTime;
        private String Location;

        public String getStartTime() {
            return StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getLocation() {
            return Location;
        }
    }
}
