// Stand-in for the Baidu trace SDK's HistoryTrackResponse, written for this project.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackResponse extends BaseResponse {

    private String entityName;
    private int total;
    private int size;
    private double distance;
    private List<TrackPoint> trackPoints = new ArrayList<>();

    public HistoryTrackResponse() {
    }

    public HistoryTrackResponse(int tag, int status, String message, String entityName, int total,
                                double distance, List<TrackPoint> trackPoints) {
        super(tag, status, message);
        this.entityName = entityName;
        this.total = total;
        this.distance = distance;
        this.trackPoints = trackPoints == null ? new ArrayList<TrackPoint>() : trackPoints;
        this.size = this.trackPoints.size();
    }

    public String getEntityName() {
        return entityName;
    }

    /** Points in the whole time range (all pages). */
    public int getTotal() {
        return total;
    }

    /** Points on this page. */
    public int getSize() {
        return size;
    }

    /** Metres along the whole time range (haversine between consecutive points). */
    public double getDistance() {
        return distance;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
