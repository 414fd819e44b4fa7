// Stand-in for the Baidu map SDK's SDKInitializer, written for this project: it only keeps the
// application context that the map, search and marker-icon stand-ins need.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.standin.Device;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        Device.remember(context);
    }
}
