// Stand-in support code for the Baidu location, map, search and trace SDKs, written for this
// project: the device services the stand-ins share (application context, last known fix from
// Android's LocationManager, reverse geocoding through android.location.Geocoder, main thread).
package com.baidu.standin;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Device {

    /** Where a fix came from; the stand-ins turn it into the SDK's result codes. */
    public static final class Fix {
        /** The position, or null when none is known (or the permission is missing). */
        public final Location location;
        /** The provider that gave the position (LocationManager.GPS_PROVIDER or NETWORK_PROVIDER). */
        public final String provider;
        /** True when reading the position was refused (no location permission). */
        public final boolean denied;

        Fix(Location location, String provider, boolean denied) {
            this.location = location;
            this.provider = provider;
            this.denied = denied;
        }
    }

    /** Answer of a reverse geocoding: the addresses, or an error text when the lookup failed. */
    public interface AddressCallback {
        void onAddresses(List<Address> addresses, String error);
    }

    private static Context appContext;
    private static Geocoder geocoder;
    private static Handler mainHandler;

    private Device() {
    }

    /**
     * Keeps the application context of the context given (SDK init, a map view, a client). A
     * process has one application; a newer one (a new test's) replaces the old with its Geocoder.
     */
    public static synchronized void remember(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (app != appContext) {
            appContext = app;
            geocoder = null;
        }
    }

    public static synchronized Context context() {
        return appContext;
    }

    public static synchronized Handler mainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** The position LocationManager last knew: from GPS, else (when GPS has none) from the network provider. */
    public static Fix lastKnown(Context context) {
        if (context == null) {
            return new Fix(null, null, false);
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return new Fix(null, null, false);
        }
        boolean denied = false;
        Location found = null;
        String from = null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (int i = 0; i < providers.length && found == null; i++) {
            try {
                found = lm.getLastKnownLocation(providers[i]);
                from = providers[i];
            } catch (SecurityException e) {
                denied = true;
            } catch (IllegalArgumentException e) {
                // provider not present on this device
            }
        }
        return new Fix(found, found == null ? null : from, found == null && denied);
    }

    /** The one Geocoder of the process (tests reach its shadow through this), or null without a context. */
    public static synchronized Geocoder geocoder() {
        if (geocoder == null && appContext != null) {
            geocoder = new Geocoder(appContext);
        }
        return geocoder;
    }

    /**
     * Reverse geocodes (lat, lng) with android.location.Geocoder and hands the answer to callback
     * on the main thread. From API 33 the Geocoder's own asynchronous call is used; before that
     * the lookup runs on the calling thread and only the answer is posted.
     */
    public static void reverseGeocode(double lat, double lng, int max, final AddressCallback callback) {
        final Geocoder gc = geocoder();
        if (gc == null) {
            post(callback, Collections.<Address>emptyList(), "no context: SDKInitializer.initialize was not called");
            return;
        }
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            post(callback, Collections.<Address>emptyList(), "coordinates out of range");
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gc.getFromLocation(lat, lng, max, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        post(callback, addresses, null);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        post(callback, Collections.<Address>emptyList(),
                                errorMessage == null ? "geocoder error" : errorMessage);
                    }
                });
            } else {
                post(callback, gc.getFromLocation(lat, lng, max), null);
            }
        } catch (IOException | RuntimeException e) {
            post(callback, Collections.<Address>emptyList(), String.valueOf(e.getMessage()));
        }
    }

    /**
     * Geocodes a place name with android.location.Geocoder and hands the answer to callback on
     * the main thread (asynchronous Geocoder call from API 33, as reverseGeocode).
     */
    public static void geocode(String name, int max, final AddressCallback callback) {
        final Geocoder gc = geocoder();
        if (gc == null) {
            post(callback, Collections.<Address>emptyList(), "no context: SDKInitializer.initialize was not called");
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gc.getFromLocationName(name, max, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        post(callback, addresses, null);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        post(callback, Collections.<Address>emptyList(),
                                errorMessage == null ? "geocoder error" : errorMessage);
                    }
                });
            } else {
                post(callback, gc.getFromLocationName(name, max), null);
            }
        } catch (IOException | RuntimeException e) {
            post(callback, Collections.<Address>emptyList(), String.valueOf(e.getMessage()));
        }
    }

    private static void post(final AddressCallback callback, List<Address> addresses, final String error) {
        final List<Address> copy = addresses == null ? new ArrayList<Address>() : new ArrayList<>(addresses);
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onAddresses(copy, error);
            }
        });
    }

    /** One line for an Address: its first address line, else its parts from country to number. */
    public static String line(Address a) {
        if (a == null) {
            return "";
        }
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                String l = a.getAddressLine(i);
                if (l != null && !l.isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(l);
                }
            }
            return sb.toString();
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.getCountryName(), a.getAdminArea(), a.getSubAdminArea(),
                a.getLocality(), a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare()}) {
            if (part != null && !part.isEmpty() && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

}
