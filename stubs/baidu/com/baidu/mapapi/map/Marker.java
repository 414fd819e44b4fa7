// Stand-in for the Baidu map SDK's Marker, written for this project: an icon on the map.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {

    Marker() {
    }
}
