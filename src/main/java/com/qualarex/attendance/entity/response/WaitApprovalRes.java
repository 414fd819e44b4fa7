/*
 * Serializable outing request for the approval lists. It is a narrower form of the trip fields,
 * with no status, map or images. Its approver carries a user name as well as an avatar URL.
 */
package com.qualarex.attendance.entity.response;

import java.io.Serializable;

/**
 * 待我审批 / 我已审批的外出申请
 * 时间均为服务器格式 DateUtil.FORMAT_T 的字符串
 */
public class WaitApprovalRes implements Serializable {

    private String Id;
    private String Detail;
    private String Location;
    private String StartTime;
    private String EndTime;
    private String CreatedDate;
    /**
     * Defaults to 0 when the key is missing.
     */
    private int TotalDays;
    /**
     * Null when the response has no approver, so check it before calling getUserName or
     * getImageUrl.
     */
    private ApproverBean Approver;

    public String getId() {
        return Id;
    }

    public String getDetail() {
        return Detail;
    }

    public String getLocation() {
        return Location;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public int getTotalDays() {
        return TotalDays;
    }

    public ApproverBean getApprover() {
        return Approver;
    }

    /**
     * 审批人
     */
    public static class ApproverBean implements Serializable {

        private String UserName;
        private String ImageUrl;

        public String getUserName() {
            return UserName;
        }

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
