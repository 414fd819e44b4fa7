// Stand-in for the Baidu trace SDK's base response, written for this project.
package com.baidu.trace.model;

public abstract class BaseResponse {

    private final int status;
    private final String message;

    protected BaseResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    /** 0 when the query succeeded. */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
