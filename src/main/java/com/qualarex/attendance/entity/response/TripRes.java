/*
 * Serializable outing request from the server. It holds id, detail, destination, times as strings,
 * day count, status, a map snapshot URL, uploaded image URLs, the approver's avatar and the start
 * address. Everything is read-only and filled by deserialization. Every nested bean is also
 * Serializable, so the whole object can be written with Java serialization.
 */
package com.qualarex.attendance.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 外出申请（出差）
 * 时间均为服务器格式 DateUtil.FORMAT_T 的字符串；Status：0 审批中，1 待外出（已批准），2 已完成
 */
public class TripRes implements Serializable {

    private String Id;
    private String Detail;
    private String Location;
    private String StartTime;
    private String EndTime;
    private String CreatedDate;
    /**
     * The day count comes from the server as sent. Nothing here derives it from the start and end
     * times.
     */
    private int TotalDays;
    /**
     * A missing Status defaults to 0, which reads as under approval.
     */
    private int Status;
    private String Map;
    /**
     * Null rather than empty when the server omits the list. PicAdapterForOutApproval already
     * treats a null list as zero items.
     */
    private List<String> ImageUrl;
    /**
     * Approver and StartPoint are null when absent, so check them before calling their getters.
     */
    private ApproverBean Approver;
    private StartPointBean StartPoint;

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

    public int getStatus() {
        return Status;
    }

    /**
     * 行程结束时上传的地图截图地址
     */
    public String getMap() {
        return Map;
    }

    /**
     * 申请时上传的图片地址
     */
    public List<String> getImageUrl() {
        return ImageUrl;
    }

    public ApproverBean getApprover() {
        return Approver;
    }

    public StartPointBean getStartPoint() {
        return StartPoint;
    }

    /**
     * 审批人
     */
    public static class ApproverBean implements Serializable {

        private String ImageUrl;

        public String getImageUrl() {
            return ImageUrl;
        }
    }

    /**
     * 出发地点
     */
    public static class StartPointBean implements Serializable {

        private String Address;

        public String getAddress() {
            return Address;
        }
    }
}
