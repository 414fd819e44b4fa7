// Stand-in for the Baidu trace SDK's DistanceResponse, written for this project.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class DistanceResponse extends BaseResponse {

    private String entityName;
    private double distance;

    public DistanceResponse() {
    }

    public DistanceResponse(int tag, int status, String message, String entityName, double distance) {
        super(tag, status, message);
        this.entityName = entityName;
        this.distance = distance;
    }

    public String getEntityName() {
        return entityName;
    }

    /** Metres. */
    public double getDistance() {
        return distance;
    }
}
