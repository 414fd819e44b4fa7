// Stand-in for the Baidu map SDK's Overlay, written for this project: something added to a map
// (kept in the map's list until the map is cleared).
package com.baidu.mapapi.map;

public abstract class Overlay {

    Overlay() {
    }
}
