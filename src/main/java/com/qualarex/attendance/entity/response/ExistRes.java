/*
 * Wraps a single boolean result, which reads false until setResult is called.
 */
package com.qualarex.attendance.entity.response;

import java.io.Serializable;

public class ExistRes implements Serializable {

    private boolean Result;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }
}
