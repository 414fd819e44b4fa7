// Stand-in for the Baidu trace SDK's OnTraceListener, written for this project. Every callback
// comes on the main thread; status 0 is success.
package com.baidu.trace.model;

public interface OnTraceListener {

    /** Sent once per client, on its first startTrace. */
    void onBindServiceCallback(int status, String message);

    /** 0 started; 10003 a trace was already running; 10001 no trace given. */
    void onStartTraceCallback(int status, String message);

    /** 0 stopped (gathering stops with it); 11004 no trace was running. */
    void onStopTraceCallback(int status, String message);

    /** 0 gathering; 12003 already gathering; 12002 no trace running. */
    void onStartGatherCallback(int status, String message);

    /** 0 gathering stopped; 13003 was not gathering. */
    void onStopGatherCallback(int status, String message);

    /** Server pushes (fence alarms); the stand-in has no server and sends none. */
    void onPushCallback(byte messageType, PushMessage message);
}
