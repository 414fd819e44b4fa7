// Stand-in for the Baidu trace SDK's LBSTraceClient, written for this project. There is no trace
// server: while a trace runs and gathering is on, the client records the position Android's
// LocationManager knows (GPS, then network) every gather interval, keeps the points in memory per
// entity (in this client: the app holds one), and answers history queries from them. Every
// callback comes on the main thread.
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.baidu.standin.Device;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProcessOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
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
    /** Seconds between recorded positions. */
    private static final int GATHER_INTERVAL = 5;
    /** The last fix recorded in this gathering; an unchanged fix is not recorded twice. */
    private Location lastFix;

    private final Runnable gatherTick = new Runnable() {
        @Override
        public void run() {
            if (!gathering || trace == null) {
                return;
            }
            gatherOnce();
            handler.postDelayed(this, GATHER_INTERVAL * 1000L);
        }
    };

    public LBSTraceClient(Context context) {
        Device.remember(context);
        this.context = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.handler = Device.mainHandler();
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
     * Answers with the entity's points whose loc time is in [startTime, endTime], oldest first,
     * one page of them (pageIndex from 1, pageSize up to 5000); total covers the whole range.
     */
    public void queryHistoryTrack(final HistoryTrackRequest request, final OnTrackListener listener) {
        if (request == null || listener == null) {
            return;
        }
        final HistoryTrackResponse response;
        String entity = request.getEntityName();
        if (entity == null || entity.isEmpty()) {
            response = new HistoryTrackResponse(2, "参数错误：entityName 为空", 0, null);
        } else {
            List<TrackPoint> points = select(entity, request.getStartTime(), request.getEndTime(),
                    request.isProcessed() ? request.getProcessOption() : null);
            int size = Math.max(1, Math.min(MAX_PAGE_SIZE, request.getPageSize()));
            int index = Math.max(1, request.getPageIndex());
            int from = (int) Math.min(points.size(), (long) (index - 1) * size);
            int to = Math.min(points.size(), from + size);
            List<TrackPoint> page = new ArrayList<>(points.subList(from, to));
            response = new HistoryTrackResponse(0, "成功", points.size(), page);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(response);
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
        Location fix = Device.lastKnown(context).location;
        if (fix == null || same(fix, lastFix)) {
            return;
        }
        lastFix = new Location(fix);
        TrackPoint p = new TrackPoint(new LatLng(fix.getLatitude(), fix.getLongitude()),
                System.currentTimeMillis() / 1000, fix.hasAccuracy() ? fix.getAccuracy() : 0);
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

}
