// Stand-in for the Baidu trace SDK's HistoryTrackResponse, written for this project.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackResponse extends BaseResponse {

    private final int total;
    private final List<TrackPoint> trackPoints;

    public HistoryTrackResponse(int status, String message, int total, List<TrackPoint> trackPoints) {
        super(status, message);
        this.total = total;
        this.trackPoints = trackPoints == null ? new ArrayList<TrackPoint>() : trackPoints;
    }

    /** Points in the whole time range (all pages). */
    public int getTotal() {
        return total;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
