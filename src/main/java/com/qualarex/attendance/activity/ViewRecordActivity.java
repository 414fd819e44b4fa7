/*
 * Shows one trip record as a map with a track line above a list of four fixed stop labels.
 * onCreate reads the query start time from shared preferences, then reads the record kind from the
 * launching intent, and for "outRecord" also the list of points passed in. It then sets up the map
 * and the track listener and sends a paged history-track query. The listener adds points to
 * trackPoints according to the record kind, and either asks for the next page or draws the line
 * once the last page is in. onDestroy sets trackPoints to null, and the listener checks for that,
 * so replies that arrive later are dropped.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.RecordAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.RecordBean;
import com.qualarex.attendance.trace.utils.CommonUtil;
import com.qualarex.attendance.trace.utils.MapUtil;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.widget.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class ViewRecordActivity extends BaseActivity {

    private static final String TAG = "OutTripActivity";
    private Context mContext;
    private MapUtil mapUtil = null;
    private HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
    private OnTrackListener mTrackListener = null;
    private long startTime;
    /**
     * The query window ends at the moment this activity object is built, so the end time stays the
     * same for every page of one query.
     */
    private long endTime = CommonUtil.getCurrentTime();
    /**
     * Points passed in by the caller; filled only when currentIndex is "outRecord", otherwise left
     * null.
     */
    private List<RecordBean> listPoints;

    /**
     * Record kind from the intent; in the track callback it decides whether points come from the
     * service reply ("outTrip") or from listPoints ("outRecord").
     */
    private String currentIndex;

    /**
     * Map-coordinate points gathered across all pages; it is set to null in onDestroy, which tells
     * the callback to stop.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    private SortType sortType = SortType.asc;
    @BindView(R.id.lv_view_record)
    ListViewForScrollView lvRecord;

    private App trackApp = null;
    /**
     * 1-based page number of the history query; the callback increases it while more points
     * remain.
     */
    private int pageIndex = 1;

    private RecordAdapter recordAdapter;
    private List<RecordBean> listData = new ArrayList<>();
    /**
     * Labels for the list rows; initData reads indexes 0 to 3, so the array needs at least four
     * entries.
     */
    private String[] strContent = {"离开示例科技公司", "到达苏州火车站", "离开苏州火车站", "出差结束"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_record);

        ButterKnife.bind(this);
        mContext = this;
        // If no start time is stored, the default 0 is used, so the query window then starts at 0.
        startTime = (long) UtilSP.get(mContext, "startTime", 0L);
        // init must run before queryHistoryTrack, because it sets trackApp and creates
        // mTrackListener, and the query uses both.
        init();
        queryHistoryTrack();
        initData();
    }

    private void init() {
        setTitle("单次记录");
        getIvTitleLeft().setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            currentIndex = getIntent().getStringExtra("currentIndex");
            switch (currentIndex) {
                case "outRecord":
                    //出差记录
                    listPoints = (List<RecordBean>) getIntent().getSerializableExtra("outList");
                    break;
                default:
                    break;
            }
        }
        trackApp = (App) getApplicationContext();
        mapUtil = MapUtil.getInstance();
        mapUtil.init((TextureMapView) findViewById(R.id.mapView_view_record));
        mapUtil.setCenter(trackApp);

        initListener();
    }

    private void initListener() {
        mTrackListener = new OnTrackListener() {

            /**
             * 查询纠偏后里程回调接口
             */
            @Override
            public void onDistanceCallback(DistanceResponse response) {
                super.onDistanceCallback(response);
            }

            /**
             * 实时定位回调接口
             */
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                super.onLatestPointCallback(response);
            }

            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                // The screen is gone: onDestroy released the points.
                if (null == trackPoints) {
                    return;
                }
                int total = response.getTotal();

                // A non-zero status means the query failed: its message is shown and no points are
                // added, but the paging check below still runs on total.
                if (0 != response.getStatus()) {
                    ToastUtil.shortToast(mContext, response.getMessage());

                } else {
                    switch (currentIndex) {
                        case "outTrip": {
                            if (total == 0) {
                                ToastUtil.shortToast(mContext, "未查询到轨迹");
                            }else {
                                List<TrackPoint> points = response.getTrackPoints();
                                if(points!=null){
                                    for (TrackPoint trackPoint : points) {
                                        // Points that CommonUtil reports as zero points are
                                        // skipped, so they never reach the drawn line.
                                        if (!CommonUtil.isZeroPoint(trackPoint.getLocation().getLatitude(),
                                                trackPoint.getLocation().getLongitude())) {
                                            trackPoints.add(MapUtil.convertTrace2Map(trackPoint.getLocation()));
                                        }
                                    }}
                            }
                            break;
                        }
                        case "outRecord":
                            if (listPoints != null) {
                                for (RecordBean recordBean : listPoints) {
                                    if (!CommonUtil.isZeroPoint(recordBean.getLatitude(), recordBean.getLongitude())) {
                                        // startTime ends up as the time of the last non-zero
                                        // record, and any further page query uses it; a time that
                                        // is not numeric makes Long.parseLong throw
                                        // NumberFormatException.
                                        startTime = Long.parseLong(recordBean.getTime());
                                        // The record's coordinates are wrapped in the trace-model
                                        // LatLng so the same convertTrace2Map used for service
                                        // points can turn them into map coordinates.
                                        com.baidu.trace.model.LatLng latLng = new com.baidu.trace.model.LatLng(recordBean.getLatitude(), recordBean.getLongitude());
                                        trackPoints.add(MapUtil.convertTrace2Map(latLng));
                                    }
                                }
                            } else {
                                ToastUtil.shortToast(mContext, "未查询到轨迹");
                            }
                            break;
                        default:
                            break;
                    }
                }
                // More pages remain while total is above the points fetched so far; for example,
                // with total 12000, pages 1 and 2 each trigger the next query (12000 > 5000, 12000
                // > 10000), and page 3 draws the line (12000 is not above 15000).
                if (total > pageIndex * 5000) {
                    historyTrackRequest.setPageIndex(++pageIndex);
                    queryHistoryTrack();
                } else {
                    // 绘制历史轨迹
                    mapUtil.drawHistoryTrack(trackPoints, sortType);
                }
            }
        };
    }

    /**
     * 查询历史轨迹
     */
    private void queryHistoryTrack() {

        // 轨迹纠偏选项
        ProcessOption processOption = new ProcessOption();
        // 设置交通方式并开启去噪
        processOption.setTransportMode(TransportMode.riding);
        processOption.setNeedDenoise(true);
        // 开启绑路和抽稀
        processOption.setNeedMapMatch(true);
        processOption.setNeedVacuate(true);
        historyTrackRequest.setProcessOption(processOption);
        // 设置是否返回纠偏后轨迹
        historyTrackRequest.setProcessed(true);

        // 设置坐标类型
        historyTrackRequest.setCoordTypeOutput(CoordType.bd09ll);

        // 初始化请求参数
        trackApp.initRequest(historyTrackRequest);
        // These values are set after initRequest, so they are the ones sent; every page query
        // rebuilds the options on the same request object.
        historyTrackRequest.setEntityName(trackApp.entityName);
        historyTrackRequest.setStartTime(startTime);
        historyTrackRequest.setEndTime(endTime);
        historyTrackRequest.setPageIndex(pageIndex);

        // This page size must match the 5000 used in the callback's paging check, or pages will be
        // skipped or fetched again.
        historyTrackRequest.setPageSize(5000);
        // The reply is delivered to mTrackListener, so initListener must already have run.
        trackApp.mClient.queryHistoryTrack(historyTrackRequest, mTrackListener);
    }

    private void initData() {
        // Each row carries only a name taken from strContent; no time or position is set here.
        for (int i = 0; i < 4; i++) {
            RecordBean recordBean = new RecordBean();
            recordBean.setName(strContent[i]);
            listData.add(recordBean);
        }
        recordAdapter = new RecordAdapter(mContext, listData);
        lvRecord.setAdapter(recordAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapUtil.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is emptied before the field is set to null, so the callback's null check sees
        // that the screen has been destroyed.
        if (null != trackPoints) {
            trackPoints.clear();
        }
        trackPoints = null;
        mapUtil.clear();
    }
}
