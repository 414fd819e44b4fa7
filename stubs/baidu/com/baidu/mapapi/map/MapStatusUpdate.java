// Stand-in for the Baidu map SDK's MapStatusUpdate, written for this project: a change to apply
// to a map's status (made by MapStatusUpdateFactory).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    interface Change {
        MapStatus apply(MapStatus current);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        return change.apply(current);
    }
}
