// Stand-in for the Baidu search SDK's ReverseGeoCodeResult, written for this project: what
// android.location.Geocoder says about a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private String address;
    private List<PoiInfo> poiList = new ArrayList<>();

    /** The address of the position (empty when none was found). */
    public String getAddress() {
        return address;
    }

    /** Places at the position, in the order the Geocoder gave them; empty when none was found. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    void set(String address, List<PoiInfo> pois) {
        this.address = address;
        this.poiList = pois;
    }
}
