// Stand-in for the Baidu search SDK's GeoCodeResult, written for this project: where
// android.location.Geocoder places an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng location;

    /** The position found; null when error is not NO_ERROR. */
    public LatLng getLocation() {
        return location;
    }

    void setLocation(LatLng location) {
        this.location = location;
    }
}
