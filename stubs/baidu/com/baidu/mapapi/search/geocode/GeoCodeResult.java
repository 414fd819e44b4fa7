// Stand-in for the Baidu search SDK's GeoCodeResult, written for this project: where
// android.location.Geocoder places an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng location;
    private String address;

    /** The position found; null when error is not NO_ERROR. */
    public LatLng getLocation() {
        return location;
    }

    /** The address that was looked up. */
    public String getAddress() {
        return address;
    }

    void set(LatLng location, String address) {
        this.location = location;
        this.address = address;
    }
}
