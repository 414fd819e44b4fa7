/*
 * Immutable message made of an id string and an optional value string. Neither can change after
 * construction.
 */
package com.qualarex.attendance.events;

//外出申请提交/审批后的刷新事件，也用于首页日历跳转统计页
public class AgreeOutEvent {
    // 事件标识，如 "PositionFragment"、"refreshInside"、"selectFragment"
    private String id;
    // 附带的值，如 "refreshInside" 所选的日期 y-m-d
    private String value;

    /**
     * Leaves value null, so a reader of getValue must allow for that.
     */
    public AgreeOutEvent(String id) {
        this.id = id;
    }

    public AgreeOutEvent(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
