// Stand-in for the Baidu trace SDK's base response, written for this project.
package com.baidu.trace.model;

public abstract class BaseResponse {

    private int tag;
    private int status;
    private String message;

    protected BaseResponse() {
    }

    protected BaseResponse(int tag, int status, String message) {
        this.tag = tag;
        this.status = status;
        this.message = message;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /** 0 when the query succeeded. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
