// Stand-in for the Baidu trace SDK's CoordType, written for this project.
package com.baidu.trace.model;

/** Coordinate type of trace points (kept for the caller; points are not converted). */
public enum CoordType {
    bd09ll
}
