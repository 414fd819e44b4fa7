// Stand-in for the Baidu map SDK's MapStatus, written for this project: where the map looks.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /** Centre of the map. */
    public final LatLng target;
    /** Zoom level (3 to 21 once set on a map). */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** Values not given stay unset and keep the map's current ones when the status is applied. */
        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
