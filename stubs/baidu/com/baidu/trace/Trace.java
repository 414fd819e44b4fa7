// Stand-in for the Baidu trace SDK's Trace, written for this project: which service and entity
// (tracked person or device) a trace records for.
package com.baidu.trace;

public class Trace {

    private long serviceId;
    private String entityName;
    private boolean isNeedObjectStorage;

    public Trace() {
    }

    public Trace(long serviceId, String entityName) {
        this(serviceId, entityName, false);
    }

    public Trace(long serviceId, String entityName, boolean isNeedObjectStorage) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.isNeedObjectStorage = isNeedObjectStorage;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public boolean isNeedObjectStorage() {
        return isNeedObjectStorage;
    }

    public void setNeedObjectStorage(boolean needObjectStorage) {
        isNeedObjectStorage = needObjectStorage;
    }
}
