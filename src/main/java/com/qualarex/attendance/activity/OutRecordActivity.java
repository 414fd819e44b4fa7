/*
 * Shows the user's completed trips in a RecyclerView. On creation it reads the token and member id
 * from shared preferences and requests trips of type "2" through the shared API client while a
 * loading dialog is shown. It keeps only the trips whose status is 2 and builds a new adapter over
 * that filtered list. Tapping a row opens ViewRecordActivity2 with the tapped trip. The click
 * handler indexes the same filtered list the adapter was built from, so the two must stay in step.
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
import com.qualarex.attendance.adapter.OutRecordAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.RecordBean;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 外出记录
 */
public class OutRecordActivity extends BaseActivity implements OutRecordAdapter.OutRecordClickListener {

    @BindView(R.id.rv_out_record)
    RecyclerView rvOutRecord;

    private List<RecordBean> listPoints = new ArrayList<>();
    private List<TripRes> listTrips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_record);
        // Views must be bound before the request is sent, because its callback reaches
        // rvOutRecord.
        ButterKnife.bind(this);
        init();
        initTitle();
        initData();
    }

    private List<TripRes> listEnd;

    /**
     * Gives both lists non-null values before the request returns.
     */
    private void init() {
        listTrips = new ArrayList<>();
        listEnd = new ArrayList<>();
    }

    private void initTitle() {
        getTvTitleMiddle().setText(getResources().getString(R.string.out_record));
    }

    private void initData() {
        outRecordRequest();

    }

    private void outRecordRequest() {
        // Missing preferences fall back to empty strings, so the request is still sent, with empty
        // credentials.
        String token = (String) UtilSP.get(this, "token", "");
        String memberId = (String) UtilSP.get(this, "memberId", "");
        LoadingDialog.show(mContext);
        // Retrofit delivers this callback on the Android main thread, so views can be touched
        // directly in it.
        App.kqApi.getTrips(token, memberId, "2").enqueue(new retrofit2.Callback<List<TripRes>>() {
            @Override
            public void onResponse(Call<List<TripRes>> call, Response<List<TripRes>> response) {
                LoadingDialog.dismiss(mContext);
                if (response != null) {
                    // body() is null for an unsuccessful response; handleData accepts a null list
                    // and shows an empty list.
                    listTrips = response.body();
                    handleData();
                }
            }

            @Override
            public void onFailure(Call<List<TripRes>> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
                t.printStackTrace();
            }
        });
    }


    private void handleData() {
        // A fresh list on every call keeps repeated loads from piling up rows.
        listEnd = new ArrayList<>();
        if (listTrips != null && listTrips.size() > 0) {
            for (TripRes tripRes : listTrips) {
                int status = tripRes.getStatus();
                // Only status 2 is kept: for statuses 1, 2, 2, 3 the list shows two rows.
                switch (status) {
                    case 2:
                        listEnd.add(tripRes);
                        break;
                }
            }
        }
        // Runs even when nothing matched, leaving an empty list on screen.
        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setAutoMeasureEnabled(true);
        rvOutRecord.setLayoutManager(mManager);
        rvOutRecord.setItemAnimator(new DefaultItemAnimator());
        rvOutRecord.setAdapter(new OutRecordAdapter(this, listEnd, this));
    }

    @Override
    public void onRecordItemClick(View view, int position) {
        Intent intent = new Intent(mContext, ViewRecordActivity2.class);
        // position indexes the filtered listEnd, not the raw response.
        intent.putExtra("completeTrip", listEnd.get(position));
        startActivity(intent);
    }
}
