// Stand-in for the Baidu trace SDK's LatestPointRequest, written for this project.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.ProcessOption;

public class LatestPointRequest extends BaseRequest {

    private String entityName;
    private ProcessOption processOption;
    private CoordType coordTypeOutput = CoordType.bd09ll;

    public LatestPointRequest() {
    }

    public LatestPointRequest(int tag, long serviceId, String entityName) {
        super(tag, serviceId);
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public ProcessOption getProcessOption() {
        return processOption;
    }

    public void setProcessOption(ProcessOption processOption) {
        this.processOption = processOption;
    }

    public CoordType getCoordTypeOutput() {
        return coordTypeOutput;
    }

    public void setCoordTypeOutput(CoordType coordTypeOutput) {
        this.coordTypeOutput = coordTypeOutput;
    }
}
