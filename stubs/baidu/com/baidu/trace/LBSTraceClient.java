// Stand-in for the Baidu trace SDK's LBSTraceClient, written for this project. There is no trace
// server: while a trace runs and gathering is on, the client records the position Android's
// LocationManager knows (GPS, then network) every gather interval, keeps the points in memory per
// entity (in this client: the app holds one), and answers history, distance and latest-point
// queries from them. Every callback comes on the main thread.
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.baidu.standin.Device;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LBSTraceClient {

    /** Recorded points per entity name (the stand-in's trace server). */
    private final Map<String, List<TrackPoint>> records = new HashMap<>();

    private static final int MAX_PAGE_SIZE = 5000;

    private final Context context;
    private final Handler handler;
    private Trace trace;
    private boolean bound;
    private boolean gathering;
    private int gatherInterval = 5;
    private int packInterval = 30;
    /** The last fix recorded in this gathering; an unchanged fix is not recorded twice. */
    private Location lastFix;

    private final Runnable gatherTick = new Runnable() {
        @Override
        public void run() {
            if (!gathering || trace == null) {
                return;
            }
            gatherOnce();
            handler.postDelayed(this, gatherInterval * 1000L);
        }
    };

    public LBSTraceClient(Context context) {
        Device.remember(context);
        this.context = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.handler = Device.mainHandler();
    }

    /**
     * Gather interval (seconds between recorded positions, at least 1) and pack interval (kept;
     * points are stored at once). Applies from the next gathered point.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        if (gatherInterval >= 1) {
            this.gatherInterval = gatherInterval;
        }
        if (packInterval >= 1) {
            this.packInterval = packInterval;
        }
    }

    public int getGatherInterval() {
        return gatherInterval;
    }

    public int getPackInterval() {
        return packInterval;
    }

    /** Starts recording for trace's entity (gathering still has to be started). */
    public void startTrace(Trace trace, final OnTraceListener listener) {
        if (!bound) {
            bound = true;
            post(listener, new Call() {
                public void on(OnTraceListener l) {
                    l.onBindServiceCallback(0, "成功绑定服务");
                }
            });
        }
        final int status;
        final String message;
        if (trace == null || trace.getEntityName() == null || trace.getEntityName().isEmpty()) {
            status = 10001;
            message = "参数错误：trace 或 entityName 为空";
        } else if (this.trace != null) {
            status = 10003;
            message = "服务已开启";
        } else {
            this.trace = trace;
            status = 0;
            message = "开启服务成功";
        }
        post(listener, new Call() {
            public void on(OnTraceListener l) {
                l.onStartTraceCallback(status, message);
            }
        });
    }

    /** Stops the running trace, and gathering with it. */
    public void stopTrace(Trace trace, OnTraceListener listener) {
        final int status;
        final String message;
        if (this.trace == null) {
            status = 11004;
            message = "服务未开启";
        } else {
            stopGathering();
            this.trace = null;
            status = 0;
            message = "停止服务成功";
        }
        post(listener, new Call() {
            public void on(OnTraceListener l) {
                l.onStopTraceCallback(status, message);
            }
        });
    }

    /** Starts recording positions: one now, then one every gather interval. */
    public void startGather(OnTraceListener listener) {
        final int status;
        final String message;
        if (trace == null) {
            status = 12002;
            message = "服务未开启，不能采集";
        } else if (gathering) {
            status = 12003;
            message = "已在采集";
        } else {
            gathering = true;
            lastFix = null;
            status = 0;
            message = "开启采集成功";
        }
        post(listener, new Call() {
            public void on(OnTraceListener l) {
                l.onStartGatherCallback(status, message);
            }
        });
        if (status == 0) {
            handler.post(gatherTick);
        }
    }

    public void stopGather(OnTraceListener listener) {
        final int status;
        final String message;
        if (!gathering) {
            status = 13003;
            message = "未在采集";
        } else {
            stopGathering();
            status = 0;
            message = "停止采集成功";
        }
        post(listener, new Call() {
            public void on(OnTraceListener l) {
                l.onStopGatherCallback(status, message);
            }
        });
    }

    /**
     * Answers with the entity's points whose loc time is in [startTime, endTime], sorted as asked,
     * one page of them (pageIndex from 1, pageSize up to 5000); total and distance cover the
     * whole range.
     */
    public void queryHistoryTrack(final HistoryTrackRequest request, final OnTrackListener listener) {
        if (request == null || listener == null) {
            return;
        }
        final HistoryTrackResponse response;
        String entity = request.getEntityName();
        if (entity == null || entity.isEmpty()) {
            response = new HistoryTrackResponse(request.getTag(), 2, "参数错误：entityName 为空",
                    entity, 0, 0, null);
        } else {
            List<TrackPoint> points = select(entity, request.getStartTime(), request.getEndTime(),
                    request.isProcessed() ? request.getProcessOption() : null);
            double distance = length(points);
            if (request.getSortType() == SortType.desc) {
                Collections.reverse(points);
            }
            int size = Math.max(1, Math.min(MAX_PAGE_SIZE, request.getPageSize()));
            int index = Math.max(1, request.getPageIndex());
            int from = (int) Math.min(points.size(), (long) (index - 1) * size);
            int to = Math.min(points.size(), from + size);
            List<TrackPoint> page = new ArrayList<>();
            for (TrackPoint p : points.subList(from, to)) {
                TrackPoint copy = new TrackPoint(p);
                if (request.getCoordTypeOutput() != null) {
                    copy.setCoordType(request.getCoordTypeOutput());
                }
                page.add(copy);
            }
            response = new HistoryTrackResponse(request.getTag(), 0, "成功", entity, points.size(),
                    distance, page);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(response);
            }
        });
    }

    /** Answers with the metres covered by the entity's points in [startTime, endTime]. */
    public void queryDistance(final DistanceRequest request, final OnTrackListener listener) {
        if (request == null || listener == null) {
            return;
        }
        final DistanceResponse response;
        String entity = request.getEntityName();
        if (entity == null || entity.isEmpty()) {
            response = new DistanceResponse(request.getTag(), 2, "参数错误：entityName 为空", entity, 0);
        } else {
            List<TrackPoint> points = select(entity, request.getStartTime(), request.getEndTime(),
                    request.isProcessed() ? request.getProcessOption() : null);
            response = new DistanceResponse(request.getTag(), 0, "成功", entity, length(points));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceCallback(response);
            }
        });
    }

    /** Answers with the entity's newest point; status 3 when it has none. */
    public void queryLatestPoint(final LatestPointRequest request, final OnTrackListener listener) {
        if (request == null || listener == null) {
            return;
        }
        final LatestPointResponse response;
        String entity = request.getEntityName();
        List<TrackPoint> points = entity == null ? new ArrayList<TrackPoint>()
                : select(entity, Long.MIN_VALUE, Long.MAX_VALUE, request.getProcessOption());
        if (entity == null || entity.isEmpty()) {
            response = new LatestPointResponse(request.getTag(), 2, "参数错误：entityName 为空", entity, null);
        } else if (points.isEmpty()) {
            response = new LatestPointResponse(request.getTag(), 3, "该 entity 没有轨迹点", entity, null);
        } else {
            LatestPoint latest = new LatestPoint(points.get(points.size() - 1));
            if (request.getCoordTypeOutput() != null) {
                latest.setCoordType(request.getCoordTypeOutput());
            }
            response = new LatestPointResponse(request.getTag(), 0, "成功", entity, latest);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLatestPointCallback(response);
            }
        });
    }

    private interface Call {
        void on(OnTraceListener l);
    }

    private void post(final OnTraceListener listener, final Call call) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                call.on(listener);
            }
        });
    }

    private void stopGathering() {
        gathering = false;
        handler.removeCallbacks(gatherTick);
    }

    private void gatherOnce() {
        Location fix = Device.lastKnown(context, true, true).location;
        if (fix == null || same(fix, lastFix)) {
            return;
        }
        lastFix = new Location(fix);
        long now = System.currentTimeMillis();
        TrackPoint p = new TrackPoint();
        p.setLocation(new LatLng(fix.getLatitude(), fix.getLongitude()));
        p.setLocTime(now / 1000);
        p.setCoordType(CoordType.bd09ll);
        p.setRadius(fix.hasAccuracy() ? fix.getAccuracy() : 0);
        p.setSpeed(fix.hasSpeed() ? fix.getSpeed() * 3.6 : 0);
        p.setDirection(fix.hasBearing() ? Math.round(fix.getBearing()) : 0);
        p.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        String entity = trace.getEntityName();
        synchronized (records) {
            List<TrackPoint> list = records.get(entity);
            if (list == null) {
                list = new ArrayList<>();
                records.put(entity, list);
            }
            list.add(p);
        }
    }

    private static boolean same(Location a, Location b) {
        return b != null && a.getTime() == b.getTime()
                && a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }

    /** The entity's points in [start, end], oldest first, without those the option denoises away. */
    private List<TrackPoint> select(String entity, long start, long end, ProcessOption option) {
        List<TrackPoint> out = new ArrayList<>();
        double maxRadius = option != null && option.isNeedDenoise() && option.getRadiusThreshold() > 0
                ? option.getRadiusThreshold() : Double.MAX_VALUE;
        synchronized (records) {
            List<TrackPoint> list = records.get(entity);
            if (list != null) {
                for (TrackPoint p : list) {
                    if (p.getLocTime() >= start && p.getLocTime() <= end && p.getRadius() <= maxRadius) {
                        out.add(p);
                    }
                }
            }
        }
        Collections.sort(out, new Comparator<TrackPoint>() {
            @Override
            public int compare(TrackPoint a, TrackPoint b) {
                return Long.compare(a.getLocTime(), b.getLocTime());
            }
        });
        return out;
    }

    private static double length(List<TrackPoint> oldestFirst) {
        double sum = 0;
        for (int i = 1; i < oldestFirst.size(); i++) {
            LatLng a = oldestFirst.get(i - 1).getLocation();
            LatLng b = oldestFirst.get(i).getLocation();
            sum += Device.distance(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        return sum;
    }
}
