// Stand-in for the Baidu location SDK's LocationClient, written for this project. It does not
// locate by itself: each reading is the position Android's LocationManager last knew (GPS, then
// network), passed on unchanged whatever coordinate type is asked, with the address from
// android.location.Geocoder when the option asks for one.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.baidu.standin.Device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final Handler handler;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** Bumped by stop(): readings still under way from before are then dropped. */
    private int generation;
    private BDLocation lastLocation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            read();
            int span = option.getScanSpan();
            if (span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    private final Runnable single = new Runnable() {
        @Override
        public void run() {
            if (started) {
                read();
            }
        }
    };

    public LocationClient(Context context) {
        Device.remember(context);
        this.context = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.handler = Device.mainHandler();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts: the first reading follows on the main thread, then one every scanSpan ms (>= 1000). */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    /** Stops the readings; none is delivered after this call. */
    public void stop() {
        started = false;
        generation++;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(single);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more reading now: 0 when queued, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(single);
        return 0;
    }

    /** The last reading delivered, or null. */
    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void read() {
        final int gen = generation;
        LocationClientOption o = option;
        LocationClientOption.LocationMode mode = o.getLocationMode();
        boolean gps = mode != LocationClientOption.LocationMode.Battery_Saving;
        boolean network = mode != LocationClientOption.LocationMode.Device_Sensors;
        Device.Fix fix = Device.lastKnown(context, gps, network);

        final BDLocation b = new BDLocation();
        b.setCoorType(o.getCoorType());
        Location l = fix.location;
        if (l == null) {
            b.setLocType(fix.denied ? BDLocation.TypeServerError : BDLocation.TypeCriteriaException);
            b.setTime(format(System.currentTimeMillis()));
            deliver(gen, b);
            return;
        }
        b.setLatitude(l.getLatitude());
        b.setLongitude(l.getLongitude());
        b.setRadius(l.hasAccuracy() ? l.getAccuracy() : 0f);
        b.setDirection(l.hasBearing() ? l.getBearing() : -1f);
        b.setSpeed(l.hasSpeed() ? l.getSpeed() * 3.6f : 0f);
        b.setAltitude(l.hasAltitude() ? l.getAltitude() : 0d);
        b.setTime(format(l.getTime() > 0 ? l.getTime() : System.currentTimeMillis()));
        b.setLocType(LocationManager.GPS_PROVIDER.equals(fix.provider)
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);

        final boolean wantAddress = o.isNeedAddress();
        final boolean wantDescribe = o.isNeedLocationDescribe();
        if (!wantAddress && !wantDescribe) {
            deliver(gen, b);
            return;
        }
        Device.reverseGeocode(b.getLatitude(), b.getLongitude(), 1, new Device.AddressCallback() {
            @Override
            public void onAddresses(List<Address> addresses, String error) {
                if (!addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    if (wantAddress) {
                        b.setAddrStr(Device.line(a));
                        b.setAddressParts(a.getCountryName(), a.getAdminArea(),
                                a.getLocality() != null ? a.getLocality() : a.getSubAdminArea(),
                                a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare());
                    }
                    if (wantDescribe) {
                        b.setLocationDescribe(a.getFeatureName());
                    }
                }
                deliver(gen, b);
            }
        });
    }

    private void deliver(int gen, BDLocation b) {
        if (gen != generation || !started) {
            return;
        }
        lastLocation = b;
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(b);
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
