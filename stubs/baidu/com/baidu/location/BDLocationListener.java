// Stand-in for the Baidu location SDK's listener, written for this project (old two-method form).
package com.baidu.location;

public interface BDLocationListener {

    /** One reading, delivered on the main thread. */
    void onReceiveLocation(BDLocation location);

    /** Hot-spot connection notice of the old API; the stand-in never sends one. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
