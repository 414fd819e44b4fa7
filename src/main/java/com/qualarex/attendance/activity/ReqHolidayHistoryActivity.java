/*
 * Shows a list of leave-request records in a RecyclerView and, when a row is tapped, opens
 * RequestHolidayActivity with that record. The records come from a fixed loop in initData, not
 * from a request. The adapter receives the same list object that the click handler later indexes
 * by position.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.ReqHolidayHistoryAdapter;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.OutApprovalListItemBean;

import java.util.ArrayList;

/**
 * @description: 请假申请中的历史记录
 */
@Deprecated
public class ReqHolidayHistoryActivity extends BaseActivity implements
        ReqHolidayHistoryAdapter.ReqHolidayHistoryClickListener {

    /**
     * Value of the from_type extra sent with every item click.
     */
    private static final String TYPE_FROM_HISTORY_RECORD = "history_record";

    @BindView(R.id.rv_req_holiday_history)
    RecyclerView rvReqHolidayHistory;
    private ArrayList<OutApprovalListItemBean> mHistoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_holiday_history);
        ButterKnife.bind(this);

        // init must run before initData so the list exists before records are added, and
        // ButterKnife.bind must run before initAdapter so rvReqHolidayHistory is bound.
        init();
        initTitle();
        initData();
        initAdapter();
    }

    private void init() {
        mHistoryList = new ArrayList<>();
    }

    private void initTitle() {
        getTvTitleMiddle().setText(getResources().getString(R.string.req_holiday_history));
    }

    private void initData() {
        OutApprovalListItemBean bean;
        // i runs from 1 to 9, giving nine records with the same fields except date and time; for
        // example, i = 3 gives date "03-05" and time "3:00".
        for (int i = 1; i < 10; i++) {
            bean = new OutApprovalListItemBean();
            bean.setName("李华");
            bean.setDepartment("信息部");
            bean.setPost("科员");
            bean.setHolidayType("事假");
            bean.setHolidayReason("出门走走");
            bean.setDate("0"+i + "-05");
            bean.setTime(i+":00");
            mHistoryList.add(bean);
        }
    }

    private void initAdapter() {
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setAutoMeasureEnabled(true);
        rvReqHolidayHistory.setLayoutManager(mManager);
        rvReqHolidayHistory.setItemAnimator(new DefaultItemAnimator());
        // This screen is passed twice: once as the adapter's context and once as its click
        // listener, so taps arrive in onHistoryItemClick.
        rvReqHolidayHistory.setAdapter(new ReqHolidayHistoryAdapter(this, mHistoryList, this));
    }


    //=============事件监听========================

    @Override
    public void onHistoryItemClick(View view, int position) {
        Intent intent  = new Intent(this, RequestHolidayActivity.class);
        intent.putExtra("from_type", TYPE_FROM_HISTORY_RECORD);
        // position indexes the same list handed to the adapter, so it matches the tapped row as
        // long as that list is not changed afterwards.
        intent.putExtra("holiday_record_item", mHistoryList.get(position));
        startActivity(intent);
    }

}
