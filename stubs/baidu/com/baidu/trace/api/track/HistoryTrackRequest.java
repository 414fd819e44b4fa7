// Stand-in for the Baidu trace SDK's HistoryTrackRequest, written for this project.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;

public class HistoryTrackRequest extends BaseRequest {

    private String entityName;
    private long startTime;
    private long endTime;
    private boolean processed;
    private ProcessOption processOption;
    private int pageIndex = 1;
    private int pageSize = 100;

    public HistoryTrackRequest() {
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public long getStartTime() {
        return startTime;
    }

    /** Seconds since the epoch. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** Seconds since the epoch. */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isProcessed() {
        return processed;
    }

    /** Whether the process option applies. */
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public ProcessOption getProcessOption() {
        return processOption;
    }

    public void setProcessOption(ProcessOption processOption) {
        this.processOption = processOption;
    }

    /** Kept for the caller; the stand-in fills no gaps. */
    public void setSupplementMode(SupplementMode supplementMode) {
    }

    /** Kept for the caller; points are answered oldest first. */
    public void setSortType(SortType sortType) {
    }

    /** Kept for the caller; points are not converted. */
    public void setCoordTypeOutput(CoordType coordTypeOutput) {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** From 1. */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Up to 5000. */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
