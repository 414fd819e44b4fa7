// Stand-in for the Baidu trace SDK's LatestPointResponse, written for this project.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class LatestPointResponse extends BaseResponse {

    private String entityName;
    private LatestPoint latestPoint;

    public LatestPointResponse() {
    }

    public LatestPointResponse(int tag, int status, String message, String entityName, LatestPoint latestPoint) {
        super(tag, status, message);
        this.entityName = entityName;
        this.latestPoint = latestPoint;
    }

    public String getEntityName() {
        return entityName;
    }

    /** The entity's newest point; null when status is not 0. */
    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
