// Stand-in for the Baidu trace SDK's fence alarm push, written for this project: only the type
// of PushMessage.getFenceAlarmPushInfo (the stand-in has no server and sends no pushes).
package com.baidu.trace.api.fence;

public class FenceAlarmPushInfo {

    private FenceAlarmPushInfo() {
    }
}
