// Stand-in for the Baidu search SDK's geocoding listener, written for this project.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    /** Called on the main thread with the answer to GeoCoder.reverseGeoCode. */
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
