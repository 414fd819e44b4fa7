// Stand-in for the Baidu trace SDK's base request, written for this project.
package com.baidu.trace.model;

public abstract class BaseRequest {

    private int tag;
    private long serviceId;

    protected BaseRequest() {
    }

    protected BaseRequest(int tag, long serviceId) {
        this.tag = tag;
        this.serviceId = serviceId;
    }

    /** Handed back in the response, to match answers to requests. */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }
}
