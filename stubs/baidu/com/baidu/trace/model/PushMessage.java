// Stand-in for the Baidu trace SDK's PushMessage, written for this project (the stand-in has no
// server and sends no pushes).
package com.baidu.trace.model;

import com.baidu.trace.api.fence.FenceAlarmPushInfo;

public class PushMessage {

    private PushMessage() {
    }

    public FenceAlarmPushInfo getFenceAlarmPushInfo() {
        return null;
    }
}
