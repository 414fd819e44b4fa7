// Stand-in for the Baidu search SDK's GeoCoder, written for this project: geocoding and reverse
// geocoding are handed to android.location.Geocoder and its answers delivered to the listener on
// the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.standin.Device;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** How many addresses are asked of the Geocoder for the place list. */
    private static final int MAX_PLACES = 10;

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the lookup; false (and no answer) when the option has no position or this coder was
     * destroyed. The answer comes later on the main thread: NO_ERROR with the address and places,
     * RESULT_NOT_FOUND, NETWORK_ERROR when the Geocoder failed, PERMISSION_UNFINISHED without a
     * context.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.getLocation() == null) {
            return false;
        }
        final LatLng at = option.getLocation();
        final boolean haveContext = Device.context() != null;
        Device.reverseGeocode(at.latitude, at.longitude, MAX_PLACES, new Device.AddressCallback() {
            @Override
            public void onAddresses(List<Address> addresses, String error) {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onGetReverseGeoCodeResult(toResult(at, addresses, error, haveContext));
            }
        });
        return true;
    }

    /**
     * Starts looking up where the address is ("city address"); false (and no answer) without an
     * address or after destroy. The answer comes later on the main thread: NO_ERROR with the
     * position, RESULT_NOT_FOUND, NETWORK_ERROR or PERMISSION_UNFINISHED as for reverseGeoCode.
     */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.getAddress() == null || option.getAddress().trim().isEmpty()) {
            return false;
        }
        final String address = option.getAddress().trim();
        String city = option.getCity() == null ? "" : option.getCity().trim();
        String query = city.isEmpty() || address.contains(city) ? address : city + " " + address;
        final boolean haveContext = Device.context() != null;
        Device.geocode(query, 1, new Device.AddressCallback() {
            @Override
            public void onAddresses(List<Address> addresses, String error) {
                if (destroyed || listener == null) {
                    return;
                }
                GeoCodeResult r = new GeoCodeResult();
                Address found = null;
                for (Address a : addresses) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        found = a;
                        break;
                    }
                }
                if (found != null) {
                    r.error = SearchResult.ERRORNO.NO_ERROR;
                    r.setLocation(new LatLng(found.getLatitude(), found.getLongitude()));
                } else {
                    r.error = !haveContext ? SearchResult.ERRORNO.PERMISSION_UNFINISHED
                            : error != null ? SearchResult.ERRORNO.NETWORK_ERROR
                            : SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                listener.onGetGeoCodeResult(r);
            }
        });
        return true;
    }

    /** No answer is delivered after this. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static ReverseGeoCodeResult toResult(LatLng at, List<Address> addresses, String error,
                                                 boolean haveContext) {
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        List<PoiInfo> pois = new ArrayList<>();
        if (addresses.isEmpty()) {
            r.error = !haveContext ? SearchResult.ERRORNO.PERMISSION_UNFINISHED
                    : error != null ? SearchResult.ERRORNO.NETWORK_ERROR
                    : SearchResult.ERRORNO.RESULT_NOT_FOUND;
            r.set("", pois);
            return r;
        }
        for (Address a : addresses) {
            PoiInfo p = new PoiInfo();
            p.address = Device.line(a);
            p.name = a.getFeatureName() != null ? a.getFeatureName()
                    : a.getPremises() != null ? a.getPremises() : p.address;
            p.location = a.hasLatitude() && a.hasLongitude()
                    ? new LatLng(a.getLatitude(), a.getLongitude()) : at;
            if (!contains(pois, p)) {
                pois.add(p);
            }
        }
        r.error = SearchResult.ERRORNO.NO_ERROR;
        r.set(Device.line(addresses.get(0)), pois);
        return r;
    }

    private static boolean contains(List<PoiInfo> pois, PoiInfo p) {
        for (PoiInfo q : pois) {
            if (String.valueOf(q.name).equals(String.valueOf(p.name))
                    && String.valueOf(q.address).equals(String.valueOf(p.address))) {
                return true;
            }
        }
        return false;
    }
}
