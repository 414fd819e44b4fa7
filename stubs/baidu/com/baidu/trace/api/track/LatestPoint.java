// Stand-in for the Baidu trace SDK's LatestPoint, written for this project.
package com.baidu.trace.api.track;

public class LatestPoint extends TrackPoint {

    public LatestPoint() {
    }

    public LatestPoint(TrackPoint point) {
        super(point);
    }
}
