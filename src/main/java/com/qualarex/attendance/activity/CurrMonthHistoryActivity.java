/*
 * Shows the member's history records in a list. onCreate prepares an empty list and the title,
 * then requests the records with the token and member id from shared preferences. Only a
 * successful response replaces the list and attaches a CurrMonthRecordAdapter to the RecyclerView;
 * otherwise the loading dialog just closes.
 */
package com.qualarex.attendance.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.CurrMonthRecordAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.CalendarRes;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrMonthHistoryActivity extends BaseActivity {


    @BindView(R.id.rv_curr_month_history)
    RecyclerView rvCurrMonthHistory;

    /**
     * Starts empty in init and is replaced by the response body, which the adapter receives when
     * it is built.
     */
    ArrayList<CalendarRes> mRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curr_month_histroy);
        ButterKnife.bind(this);
        init();
        initTitle();
        historyRequest();
    }

    private void init() {
        mRecordList = new ArrayList<>();

    }

    private void initTitle() {
        getTvTitleMiddle().setText(R.string.history_record);

    }

    private void historyRequest() {

        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");

        LoadingDialog.show(mContext);
        App.kqApi.getHistory(token,memberId).enqueue(new Callback<ArrayList<CalendarRes>>() {
            @Override
            public void onResponse(Call<ArrayList<CalendarRes>> call, Response<ArrayList<CalendarRes>> response) {
                LoadingDialog.dismiss(mContext);
                // A non-success status or a failure leaves the RecyclerView with no adapter, so
                // nothing is listed and no message is shown.
                if( response.isSuccessful()){
                    mRecordList = response.body();
                    initAdapter();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CalendarRes>> call, Throwable t) {
                LoadingDialog.dismiss(mContext);

            }
        });
    }

    /**
     * Runs only after a successful response and sets the layout manager, animator and a new
     * adapter each time it is called.
     */
    private void initAdapter() {

        LinearLayoutManager mManager = new LinearLayoutManager(this);
        // Auto-measure lets the RecyclerView size itself to its items when its parent does not fix
        // its height.
        mManager.setAutoMeasureEnabled(true);
        rvCurrMonthHistory.setLayoutManager(mManager);
        rvCurrMonthHistory.setItemAnimator(new DefaultItemAnimator());

        CurrMonthRecordAdapter mAdapter = new CurrMonthRecordAdapter(this,mRecordList);
        rvCurrMonthHistory.setAdapter(mAdapter);

    }
}
