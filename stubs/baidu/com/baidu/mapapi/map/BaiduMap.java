// Stand-in for the Baidu map SDK's BaiduMap, written for this project. No map is drawn: the
// object keeps what is set on it (status, type, my-location layer, overlays), answers with it,
// tells the status listener of every change, and snapshots a blank bitmap of the view's size.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.baidu.standin.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final TextureMapView view;
    private final Handler handler = Device.mainHandler();
    /** Until something is set the map looks at the centre of Beijing, zoom 12. */
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration =
            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Applies the change at once and tells the status listener (start, change, finish) on the main thread. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.applyTo(status, view.getWidth(), view.getHeight());
        apply(next, true);
    }

    /** As setMapStatus: nothing is animated, the map is at the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /** Sets the shown position; in FOLLOWING and COMPASS mode the map also moves to it. */
    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
        if (data != null && myLocationEnabled
                && locationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        if (configuration != null) {
            this.locationConfiguration = configuration;
        }
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return locationConfiguration;
    }

    /** Adds the overlay the options describe; throws IllegalArgumentException for incomplete options. */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay o = options.createOverlay();
        o.map = this;
        overlays.add(o);
        return o;
    }

    /** Stand-in inspection: the overlays now on the map, in the order added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** Removes every overlay (the my-location layer stays). */
    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
    }

    /** A blank (white) bitmap of the view's size, at least 1 x 1, handed over on the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        snapshotScope(null, callback);
    }

    /** As snapshot, for the part of the view inside rect (view coordinates). */
    public void snapshotScope(Rect rect, final SnapshotReadyCallback callback) {
        if (callback == null) {
            return;
        }
        Rect area = new Rect(0, 0, view.getWidth(), view.getHeight());
        if (rect != null && !area.intersect(rect)) {
            area.setEmpty();
        }
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, area.width()), Math.max(1, area.height()),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    void removeOverlay(Overlay o) {
        overlays.remove(o);
        o.map = null;
    }

    /** Drops overlays and listeners (the view is destroyed). */
    void release() {
        clear();
        statusListener = null;
        clickListener = null;
    }

    private void apply(MapStatus next, final boolean notify) {
        float zoom = Float.isNaN(next.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        final MapStatus s = new MapStatus(next.target != null ? next.target : status.target, zoom,
                Float.isNaN(next.rotate) ? status.rotate : next.rotate,
                Float.isNaN(next.overlook) ? status.overlook : next.overlook);
        status = s;
        if (notify && statusListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OnMapStatusChangeListener l = statusListener;
                    if (l != null) {
                        l.onMapStatusChangeStart(s);
                        l.onMapStatusChange(s);
                        l.onMapStatusChangeFinish(s);
                    }
                }
            });
        }
    }

    // Touch from TextureMapView: a drag pans the map, a tap is a map click.

    void dragStarted() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
    }

    void dragBy(float dxPx, float dyPx) {
        int w = view.getWidth();
        int h = view.getHeight();
        LatLng centre = Mercator.fromScreen(status.target, status.zoom, w, h, w / 2f - dxPx, h / 2f - dyPx);
        apply(new MapStatus(centre, status.zoom, status.rotate, status.overlook), false);
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void dragFinished() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void tapped(float px, float py) {
        if (clickListener != null) {
            clickListener.onMapClick(Mercator.fromScreen(status.target, status.zoom,
                    view.getWidth(), view.getHeight(), px, py));
        }
    }
}
