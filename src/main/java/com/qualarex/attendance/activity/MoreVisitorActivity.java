/*
 * Fetches the visitor records for a date passed in by the caller and shows them in a list under a
 * header row. onCreate sets the layout, binds the ListView, adds the header and calls initData.
 * initData sends the saved token and date in an asynchronous request. Its callback passes the
 * returned list to handleData, which sets the adapter, or shows a toast on an HTTP error or a
 * network failure.
 */
package com.qualarex.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.VisitorAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.VisitorRes;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreVisitorActivity extends BaseActivity {
    @BindView(R.id.lv_more_visitor)
    ListView lvMoreVisitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_visitor);

        View header = View.inflate(this, R.layout.visitor_item_header, null);
        ButterKnife.bind(this);
        // The header is added here, before any adapter exists, because the adapter is only set
        // later in handleData once the request returns.
        lvMoreVisitor.addHeaderView(header);
        initData();
    }


    private void initData() {
        //去除头部标题栏
        setHeadVisibility(View.GONE);

        // The token falls back to an empty string when none is stored, and a missing "createDate"
        // extra gives null; both are sent unchanged.
        String token = (String) UtilSP.get(mContext, "token", "");
        String createDate = getIntent().getStringExtra("createDate");
        App.kqApi.getVisitorData(token, createDate)
                .enqueue(new Callback<List<VisitorRes>>() {
                    @Override
                    public void onResponse(Call<List<VisitorRes>> call, Response<List<VisitorRes>> response) {
                        if (response.isSuccessful()) {
                            List<VisitorRes> body = response.body();
                            handleData(body);

                        } else {
                            // A non-2xx reply shows the HTTP status message; no list is set, so
                            // the screen keeps only the header.
                            ToastUtil.shortToast(mContext, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<VisitorRes>> call, Throwable t) {
                        ToastUtil.shortToast(mContext, "来访人员获取数据失败！");
                    }
                });
    }


    private void handleData(List<VisitorRes> body) {
        // Each response replaces the adapter outright; the "more" argument is passed unchanged to
        // VisitorAdapter.
        lvMoreVisitor.setAdapter(new VisitorAdapter(body, "more"));
    }
}
