// Stand-in for the Baidu trace SDK's base request, written for this project.
package com.baidu.trace.model;

public abstract class BaseRequest {

    protected BaseRequest() {
    }

    /** Kept for the caller; the stand-in has no trace server. */
    public void setServiceId(long serviceId) {
    }
}
