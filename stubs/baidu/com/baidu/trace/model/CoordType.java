// Stand-in for the Baidu trace SDK's CoordType, written for this project.
package com.baidu.trace.model;

/** Coordinate type of trace points (kept as a label; points are not converted). */
public enum CoordType {
    wgs84, gcj02, bd09ll
}
