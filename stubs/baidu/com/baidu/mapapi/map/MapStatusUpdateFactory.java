// Stand-in for the Baidu map SDK's MapStatusUpdateFactory, written for this project.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** Sets the given status; its unset parts keep the map's current ones. */
    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate(cur -> status == null ? cur : new MapStatus(
                status.target != null ? status.target : cur.target,
                Float.isNaN(status.zoom) ? cur.zoom : status.zoom));
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate(cur -> new MapStatus(cur.target, zoom));
    }
}
