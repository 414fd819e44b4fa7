// Stand-in for the Baidu map SDK's MapStatusUpdateFactory, written for this project.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** Sets the given status; its unset parts keep the map's current ones. */
    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((cur, w, h) -> status == null ? cur : new MapStatus(
                status.target != null ? status.target : cur.target,
                Float.isNaN(status.zoom) ? cur.zoom : status.zoom,
                Float.isNaN(status.rotate) ? cur.rotate : status.rotate,
                Float.isNaN(status.overlook) ? cur.overlook : status.overlook));
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate((cur, w, h) -> target == null ? cur
                : new MapStatus(target, cur.zoom, cur.rotate, cur.overlook));
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(
                target != null ? target : cur.target, zoom, cur.rotate, cur.overlook));
    }

    /** Centres on the box and takes the largest zoom at which it fits the view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate((cur, w, h) -> {
            if (bounds == null) {
                return cur;
            }
            double dx = Math.abs(Mercator.x(bounds.northeast.longitude) - Mercator.x(bounds.southwest.longitude));
            double dy = Math.abs(Mercator.y(bounds.northeast.latitude) - Mercator.y(bounds.southwest.latitude));
            int width = w > 0 ? w : 256;
            int height = h > 0 ? h : 256;
            float zoom = cur.zoom;
            if (dx > 0 || dy > 0) {
                double zx = dx > 0 ? Mercator.log2(width / (Mercator.TILE * dx)) : Double.MAX_VALUE;
                double zy = dy > 0 ? Mercator.log2(height / (Mercator.TILE * dy)) : Double.MAX_VALUE;
                zoom = (float) Math.floor(Math.min(zx, zy));
            }
            return new MapStatus(bounds.getCenter(), zoom, cur.rotate, cur.overlook);
        });
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(cur.target, zoom, cur.rotate, cur.overlook));
    }

    public static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(cur.target, cur.zoom + amount, cur.rotate, cur.overlook));
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1f);
    }
}
