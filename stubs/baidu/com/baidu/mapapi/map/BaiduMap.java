// Stand-in for the Baidu map SDK's BaiduMap, written for this project. No map is drawn: the
// object keeps its status, my-location data and overlays, answers with them, and snapshots a
// blank bitmap of the view's size.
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

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final TextureMapView view;
    private final Handler handler = Device.mainHandler();
    /** Until something is set the map looks at the centre of Beijing, zoom 12. */
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private MyLocationData locationData;
    private final List<Overlay> overlays = new ArrayList<>();

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Applies the change at once. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.applyTo(status);
        float zoom = Float.isNaN(next.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        status = new MapStatus(next.target != null ? next.target : status.target, zoom);
    }

    /** As setMapStatus: nothing is animated, the map is at the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Kept for the caller; the stand-in draws no map. */
    public void setMapType(int mapType) {
    }

    /** Kept for the caller; the stand-in draws no my-location layer. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** Sets the shown position. */
    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /** Kept for the caller; the map stays where it is on new positions. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    /** Adds the overlay the options describe; throws IllegalArgumentException for incomplete options. */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay o = options.createOverlay();
        overlays.add(o);
        return o;
    }

    /** Stand-in inspection: the overlays now on the map, in the order added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** Removes every overlay. */
    public void clear() {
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
}
