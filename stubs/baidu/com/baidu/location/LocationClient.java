// Stand-in for the Baidu location SDK's LocationClient, written for this project. It does not
// locate by itself: each reading is the position Android's LocationManager last knew (GPS, then
// network), passed on unchanged whatever coordinate type is asked.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.baidu.standin.Device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final Handler handler;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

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

    public LocationClient(Context context) {
        Device.remember(context);
        this.context = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.handler = Device.mainHandler();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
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
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    private void read() {
        Device.Fix fix = Device.lastKnown(context);
        BDLocation b = new BDLocation();
        Location l = fix.location;
        if (l == null) {
            b.setLocType(fix.denied ? BDLocation.TypeServerError : BDLocation.TypeCriteriaException);
        } else {
            b.setLatitude(l.getLatitude());
            b.setLongitude(l.getLongitude());
            b.setRadius(l.hasAccuracy() ? l.getAccuracy() : 0f);
            b.setLocType(LocationManager.GPS_PROVIDER.equals(fix.provider)
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(b);
        }
    }
}
