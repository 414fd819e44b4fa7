// Stand-in for the Baidu search SDK's ReverseGeoCodeResult, written for this project: what
// android.location.Geocoder says about a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** The parts of the address. */
    public static class AddressComponent {
        public String countryName;
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private LatLng location;
    private String address;
    private AddressComponent addressDetail = new AddressComponent();
    private List<PoiInfo> poiList = new ArrayList<>();

    /** The position that was looked up. */
    public LatLng getLocation() {
        return location;
    }

    /** The address of the position (empty when none was found). */
    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** Places at the position, in the order the Geocoder gave them; empty when none was found. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    void set(LatLng location, String address, AddressComponent detail, List<PoiInfo> pois) {
        this.location = location;
        this.address = address;
        this.addressDetail = detail;
        this.poiList = pois;
    }
}
