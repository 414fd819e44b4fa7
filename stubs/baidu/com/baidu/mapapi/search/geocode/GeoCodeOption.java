// Stand-in for the Baidu search SDK's GeoCodeOption, written for this project.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    private String city;
    private String address;

    /** City the address is in (may be empty). */
    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    /** The address to find. */
    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
