/*
 * Lists trips of type "2" in a ListView inside a pull-to-refresh layout, with no status filtering.
 * Each refresh re-runs the same request. A non-empty response replaces the adapter and undoes any
 * no-record warning, while an empty or null body shows the warning instead. Pull-to-refresh is
 * allowed only when the list is scrolled to its first row. Row taps forward the tapped trip to
 * ViewRecordActivity2.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.GoOutItemAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.utils.UtilSP;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OutRecordActivity2 extends BaseActivity {

    @BindView(R.id.lv_complete)
    ListView lvComplete;
    @BindView(R.id.srl_go_out_record)
    SwipeRefreshLayout srlGoOutRecord;
    @BindView(R.id.tv_no_record_warning)
    TextView tvNoRecord;
    @BindView(R.id.tv_record_title)
    TextView tvTitle;
    /**
     * Takes the value of getStatus each time a load is handled.
     */
    private int startStatus = 0;
    /**
     * Holds -1 until the first load reads the stored "startStatus", whose default is 0.
     */
    private int getStatus = -1;
    private List<TripRes> listEnd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_record2);
        ButterKnife.bind(this);

        // The spinner and refresh listener are set up before the first request, so the spinner is
        // already showing while that request runs.
        initRefresh();
        initTitle();
        initData();
        initEvent();
    }

    private void initEvent() {
        // listEnd stays null until a non-empty load, but the list has no adapter before then, so
        // no rows can be tapped.
        lvComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ViewRecordActivity2.class);
                intent.putExtra("completeTrip", listEnd.get(position));
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        lvComplete.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked when the scroll state changes. If the first visible row is, say, 3,
                // swiping is disabled, so a downward drag scrolls the list instead of triggering a
                // refresh.
                if (lvComplete.getFirstVisiblePosition() != 0) {
                    // 设置是否可以下拉刷新
                    srlGoOutRecord.setEnabled(false);
                } else {
                    srlGoOutRecord.setEnabled(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Setting the spinner from code does not fire onRefresh; the initData call in onCreate
        // does the first load.
        srlGoOutRecord.setRefreshing(true);
        // 设置刷新控件颜色
        srlGoOutRecord.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        srlGoOutRecord.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }


    private void initData() {
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        // The stored "startStatus" must be an Integer, or this cast throws.
        getStatus = (Integer) UtilSP.get(mContext, "startStatus", 0);

        App.kqApi.getTrips(token, memberId, "2").enqueue(new retrofit2.Callback<List<TripRes>>() {
            @Override
            public void onResponse(Call<List<TripRes>> call, Response<List<TripRes>> response) {
                // The spinner is stopped on every outcome, including failure below.
                srlGoOutRecord.setRefreshing(false);
                if (response.isSuccessful()) {
                    List<TripRes> body = response.body();
                    if (body != null && body.size() > 0) {
                        handleData(body);
                    } else {
                        // The list's earlier adapter and visibility are left as they were.
                        noRecordWarning();
                    }
                } else {
                    srlGoOutRecord.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<TripRes>> call, Throwable t) {
                srlGoOutRecord.setRefreshing(false);
                t.printStackTrace();
            }
        });
    }

    private void noRecordWarning() {
        tvTitle.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
    }

    private void handleData(List<TripRes> body) {
        startStatus = getStatus;
        listEnd = body;
        // initData passes only non-empty lists, so from there the else branch is the one taken.
        if (listEnd.size() == 0) {
            lvComplete.setVisibility(View.GONE);
        } else {
            lvComplete.setVisibility(View.VISIBLE);
            // A new adapter on each load replaces all earlier rows.
            lvComplete.setAdapter(new GoOutItemAdapter(listEnd));
            // Undoes an earlier load's no-record warning.
            tvTitle.setVisibility(View.VISIBLE);
            tvNoRecord.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        getTvTitleMiddle().setText(getResources().getString(R.string.out_record));
    }

    @OnClick(R.id.ll_underway)
    public void onViewClicked() {
    }
}
