/*
 * Shows one department's attendance for a given date, taking the department and date from the
 * launching intent along with a token from shared preferences. onCreate starts three asynchronous
 * requests: two lists, where status 0 is people who left their post and status 1 is people who
 * arrived, and one set of pie-chart figures. List results fill two scrolling list views and reveal
 * a "more" link when there are over five rows. Pie results are handed to a local HTML page in a
 * WebView through a JavaScript bridge. Each "more" link opens InsideAllMoreActivity with the same
 * department and date and a type matching its list.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.GoOutAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.AllDetailsListRes;
import com.qualarex.attendance.entity.response.AllDetailsRes;
import com.qualarex.attendance.interfaces.WebAppInterface;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.widget.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartyOfficeActivity extends BaseActivity {

    private String token;
    private List<AllDetailsRes> pieDetails = new ArrayList<>();
    private String department;
    private String createDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_office);
        // A header is inflated separately for each list, because one view instance cannot be added
        // to two parents.
        View header = View.inflate(this, R.layout.inside_all_item_header, null);

        // Falls back to an empty token when none is stored, and the requests are still sent.
        token = (String) UtilSP.get(mContext, "token", "");
        department = getIntent().getStringExtra("Department");
        createDate = getIntent().getStringExtra("createDate");
        // 0-离岗情况，1-已到岗情况
        handleListData(department, createDate, 0);
        handleListData(department, createDate, 1);

        // Also fires the pie request, which reads the createDate field, so it must stay after the
        // intent extras are read.
        initData();

        ButterKnife.bind(this);

        lvArrive.addHeaderView(header);
        lvLeave.addHeaderView(View.inflate(this, R.layout.inside_all_item_header, null));
    }

    @BindView(R.id.party_webView)
    WebView webView;
    @BindView(R.id.tv_party_leave)
    TextView tvLeave;
    @BindView(R.id.lv_party_leave)
    ListViewForScrollView lvLeave;
    @BindView(R.id.tv_party_arrive)
    TextView tvArrive;
    @BindView(R.id.lv_party_arrive)
    ListViewForScrollView  lvArrive;
    @BindView(R.id.tv_leave_more)
    TextView tvLeaveMore;
    @BindView(R.id.tv_arrive_more)
    TextView tvArriveMore;


    private void initData() {
        getTvTitleMiddle().setText(department);
        handleDisplayDetails(department);

    }

    /**
     * The status argument picks both the server query and the target widgets: 0 fills lvLeave and
     * tvLeaveMore, and any other value fills lvArrive and tvArriveMore.
     */
    private void handleListData(String department, String createDate, int status) {
        App.kqApi.getInsideAllListDetails(token, department, createDate, status).enqueue(new Callback<List<AllDetailsListRes>>() {
            @Override
            public void onResponse(Call<List<AllDetailsListRes>> call, Response<List<AllDetailsListRes>> response) {
                if (response.isSuccessful()) {
                    List<AllDetailsListRes> body = response.body();
                    // A null or empty body, or an unsuccessful response, leaves the list and its
                    // "more" link exactly as the layout set them.
                    if (body != null && body.size() > 0) {
                        if (status == 0) {  // left
                            lvLeave.setAdapter(new GoOutAdapter(body, 0, "nomore"));
                            // For example, six rows show the link and five hide it; the adapter is
                            // given every row along with the "nomore" flag.
                            if (body.size() > 5) {
                                tvLeaveMore.setVisibility(View.VISIBLE);
                            } else {
                                tvLeaveMore.setVisibility(View.GONE);
                            }
                        } else {
                            lvArrive.setAdapter(new GoOutAdapter(body, 1, "nomore"));
                            if (body.size() > 5) {
                                tvArriveMore.setVisibility(View.VISIBLE);
                            } else {
                                tvArriveMore.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<List<AllDetailsListRes>> call, Throwable t) {
                // Only transport failures reach this toast; an HTTP error status goes to
                // onResponse and is silently ignored.
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }
        });
    }

    /**
     * 获取离岗情况、到岗情况等的饼图数据，展示饼图
     */
    private void handleDisplayDetails(String department) {
        App.kqApi.getInsideAllPieDetails(token, department, createDate).enqueue(new Callback<List<AllDetailsRes>>() {
            @Override
            public void onResponse(Call<List<AllDetailsRes>> call, Response<List<AllDetailsRes>> response) {
                if (response.isSuccessful()) {
                    // Replaces the list with the body as is, which may be null, and initPie passes
                    // it straight to the bridge.
                    pieDetails = response.body();
                    initPie();
                }
            }

            @Override
            public void onFailure(Call<List<AllDetailsRes>> call, Throwable t) {
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }
        });
    }


    /**
     * 初始化饼图集合
     */
    private void initPie() {
        // Runs on each successful pie response: it enables JavaScript so the page can run, then
        // exposes the data under the name "Android" before loading the page.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // The bridge object holds the pie list, the department and a "pie" mode string for the
        // page's script to read.
        webView.addJavascriptInterface(new WebAppInterface(pieDetails, department, "pie"), "Android");
        webView.loadUrl("file:///android_asset/pie.html");
    }


    @OnClick({R.id.tv_leave_more, R.id.tv_arrive_more})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_leave_more:
                // The extras repeat those this screen received, plus Type 0 for the leave list.
                intent = new Intent(mContext, InsideAllMoreActivity.class);
                intent.putExtra("Department", department);
                intent.putExtra("Type", 0);
                intent.putExtra("createDate", createDate);
                startActivity(intent);
                break;
            case R.id.tv_arrive_more:
                intent = new Intent(mContext, InsideAllMoreActivity.class);
                intent.putExtra("Department", department);
                // Type 1 asks the next screen for the arrived list.
                intent.putExtra("Type", 1);
                intent.putExtra("createDate", createDate);
                startActivity(intent);
                break;
        }
    }
}
