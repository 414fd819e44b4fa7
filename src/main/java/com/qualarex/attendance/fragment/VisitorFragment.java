/*
 * Shows the visitor list for one date. onCreateView reads the saved token, binds the views and
 * adds a header to the list, then sets createDate before starting an asynchronous request through
 * App.kqApi, because the request sends that date. On a successful response, handleData fills in
 * the total count, shows or hides the "more" link and sets a new adapter. The response can arrive
 * after the views were unbound, so the callback checks a bound field first. Tapping the "more"
 * link opens MoreVisitorActivity with the same date.
 */
package com.qualarex.attendance.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qualarex.attendance.R;
import com.qualarex.attendance.activity.MoreVisitorActivity;
import com.qualarex.attendance.adapter.VisitorAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.VisitorRes;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.calendar.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 来访信息列表界面
 */
public class VisitorFragment extends Fragment {


    @BindView(R.id.tv_visitor_sum)
    TextView tvVisitorSum;
    @BindView(R.id.lv_visitor)
    ListView lvVisitor;
    @BindView(R.id.tv_visitor_more)
    TextView tvVisitorMore;
    /**
     * Returned by ButterKnife.bind and released in onDestroy; after that the bound view fields are
     * null.
     */
    Unbinder unbinder;
    private Context mContext;
    private List<VisitorRes> visitors = new ArrayList<>();
    private String token;
    private String createDate;

    public VisitorFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the context from the parent view, so a null container throws here.
        mContext = container.getContext();
        // The token defaults to an empty string when none is stored, and it is sent to the server
        // unchanged.
        token = (String) UtilSP.get(mContext, "token", "");

        View view = inflater.inflate(R.layout.fragment_visitor, container, false);
        View header = View.inflate(container.getContext(), R.layout.visitor_item_header, null);
        unbinder = ButterKnife.bind(this, view);

        // The header is added here, before handleData later sets the adapter.
        lvVisitor.addHeaderView(header);

        //初始化时间
        init();
        //初始化数据
        initData();


        return view;
    }

    /**
     * 初始化时间
     */
    private void init() {

        Bundle bundle = getArguments();
        // A "createDate" argument takes precedence over today's date.
        if (bundle != null) {
            createDate = bundle.getString("createDate");
        } else {
            int[] mCurrentMonth = CalendarUtils.getCurrentMonth();
            // Joins elements 0, 1 and 3 of getCurrentMonth with dashes, without zero padding.
            createDate = mCurrentMonth[0] + "-" + mCurrentMonth[1] + "-" + mCurrentMonth[3];
        }

    }


    private void initData() {

        // Retrofit delivers both callbacks on the Android main thread, so they may touch views
        // directly.
        App.kqApi.getVisitorData(token, createDate).enqueue(new Callback<List<VisitorRes>>() {
            @Override
            public void onResponse(Call<List<VisitorRes>> call, Response<List<VisitorRes>> response) {
                if (response.isSuccessful()) {
                    // The new response body replaces the whole list.
                    visitors = response.body();
                    // The views are unbound once the page is destroyed.
                    if (tvVisitorSum != null) {
                        handleData();
                    }
                } else {
                    // An unsuccessful HTTP status shows the response message and leaves the list
                    // unchanged.
                    ToastUtil.shortToast(mContext, response.message());
                }
            }

            @Override
            public void onFailure(Call<List<VisitorRes>> call, Throwable t) {
                ToastUtil.shortToast(mContext, "数据获取失败！");

            }
        });
    }

    private void handleData() {
        tvVisitorSum.setText("总人数" + visitors.size() + "人");
        // The link appears only above five entries: with exactly 5 it is hidden, and with 6 it is
        // shown.
        if (visitors.size() > 5) {
            if (tvVisitorMore != null) {
                tvVisitorMore.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvVisitorMore != null) {
                tvVisitorMore.setVisibility(View.GONE);
            }
        }

        // Each successful response builds a new adapter over the full list.
        lvVisitor.setAdapter(new VisitorAdapter(visitors, "nomore"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_visitor_more)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, MoreVisitorActivity.class);
        // Passes createDate on, so the next screen uses the same date.
        startActivity(new Intent(mContext, MoreVisitorActivity.class).putExtra("createDate", createDate));
    }
}
