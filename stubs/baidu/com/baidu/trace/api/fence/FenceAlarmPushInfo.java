// Stand-in for the Baidu trace SDK's fence alarm push, written for this project.
package com.baidu.trace.api.fence;

public class FenceAlarmPushInfo {

    private long fenceId;
    private String fenceName;
    private String monitoredPerson;

    public FenceAlarmPushInfo() {
    }

    public FenceAlarmPushInfo(long fenceId, String fenceName, String monitoredPerson) {
        this.fenceId = fenceId;
        this.fenceName = fenceName;
        this.monitoredPerson = monitoredPerson;
    }

    public long getFenceId() {
        return fenceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public String getMonitoredPerson() {
        return monitoredPerson;
    }
}
