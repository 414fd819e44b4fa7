/*
 * Shows a bar chart in a WebView above a department list that can be opened and closed. When the
 * view is created, the fragment reads the stored token, registers on EventBus, picks a default
 * request date, and starts two separate async requests. The bar request leads to initBar: it sets
 * up the WebView, exposes the bars to the page's script under the name "Android", and loads the
 * bundled bar.html. The department request replaces the departments list. A sticky "refreshInside"
 * event changes createDate and runs both requests again. Tapping a department opens
 * PartyOfficeActivity with that name and the current createDate.
 */
package com.qualarex.attendance.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qualarex.attendance.R;
import com.qualarex.attendance.activity.PartyOfficeActivity;
import com.qualarex.attendance.adapter.InsideItemAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.InsideBarRes;
import com.qualarex.attendance.events.AgreeOutEvent;
import com.qualarex.attendance.interfaces.WebAppInterface;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilDialog;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.calendar.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 室内基建
 */
public class InsideBuildFragment extends Fragment {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.srl_inside)
    SwipeRefreshLayout srlInside;
    /**
     * Filled by ButterKnife.bind in onCreateView and released in onDestroyView, after the WebView
     * has been destroyed.
     */
    Unbinder unbinder;
    @BindView(R.id.lv_inside)
    ListView lvInside;
    @BindView(R.id.rl_intside_all)
    RelativeLayout rlIntsideAll;
    @BindView(R.id.sv_webView)
    ScrollView svWebView;
    private Context mContext;//上下文
    /**
     * Built in init unless it is already set, and overwritten by each "refreshInside" event. The
     * same value goes to the bar request and to PartyOfficeActivity.
     */
    private String createDate;//请求数据的日期
    private String token;//token
    /**
     * Each successful departs response replaces this list. Item positions index straight into it,
     * matching the adapter that onViewClicked builds from it.
     */
    private List<String> departments = new ArrayList<>();//所有部门集合
    /**
     * True while the list is hidden. onViewClicked flips it, and an item click sets it back to
     * true because it hides the list.
     */
    private boolean isFirstAll = true;//是否是第一次点击【全部】

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 实例化组件 进行初始化
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_intside_build, container, false);
        // Binding must come before initEvent and initBar, which dereference the bound views.
        unbinder = ButterKnife.bind(this, view);
        init();
        initBarData();
        getDepartsRequest();
        initEvent();
        //ListView点击事件的监听
        handleOnItemClickListener();
        //刷新
        initRefresh();
        return view;
    }

    private void init() {
        token = (String) UtilSP.get(mContext, "token", "");
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //月份
        int[] mCurrentMonth = CalendarUtils.getCurrentMonth();
        //请求网络数据的日期
        if (TextUtils.isEmpty(createDate)) {
            // Joins array elements 0, 1 and 3 with hyphens and adds no zero padding.
            createDate = (mCurrentMonth[0] + "-" + mCurrentMonth[1] + "-" + mCurrentMonth[3]);
        }
    }

    private void initEvent() {
        //禁用下拉刷新
        srlInside.setEnabled(false);
        svWebView.smoothScrollBy(0, 0);
    }

    /**
     * 室内基建
     */
    private void initBarData() {
        //加载对话框
        UtilDialog.showDialogProcess(mContext);
        // 请求网络数据
        Call<List<InsideBarRes>> call = App.kqApi.getInsideBar(token, createDate);
        call.enqueue(new Callback<List<InsideBarRes>>() {
            @Override
            public void onResponse(Call<List<InsideBarRes>> call, Response<List<InsideBarRes>> response) {
                if (response.isSuccessful()) {
                    List<InsideBarRes> bars = response.body();
                    // On success the dialog stays open until the WebView in initBar reports that
                    // the page finished or failed.
                    if (bars != null) {
                        initBar(bars);
                    }
                } else {
                    // 关闭对话框
                    UtilDialog.closeDialogProcess();
                    ToastUtil.shortToast(mContext, response.message());
                }
            }

            @Override
            public void onFailure(Call<List<InsideBarRes>> call, Throwable t) {
                // A network failure closes the dialog here, because initBar never runs.
                ToastUtil.shortToast(mContext, "数据获取失败！");
                // 关闭对话框
                UtilDialog.closeDialogProcess();
            }
        });
    }

    /**
     * ListView点击事件的监听
     */
    private void handleOnItemClickListener() {
        lvInside.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击事件
                String department = departments.get(position);
                Intent intent = new Intent(getActivity(), PartyOfficeActivity.class);
                intent.putExtra("Department", department);
                intent.putExtra("createDate", createDate);
                startActivity(intent);
                // Hides the list and resets the toggle, so the next tap on "全部" opens it again.
                lvInside.setVisibility(View.GONE);
                isFirstAll = true;
            }
        });
    }

    //刷新
    private void initRefresh() {
        // Clears any spinner left over before the listener is attached.
        this.srlInside.setRefreshing(false);
        srlInside.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        srlInside.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新请求数据
                initBarData();
                // A refresh reissues both requests, just as a "refreshInside" event does.
                getDepartsRequest();
            }
        });
    }

    /**
     * 条形图
     */
    private void initBar(List<InsideBarRes> bars) {

        // webView is nulled in onDestroyView, so a bar response that arrives after the view is
        // gone does nothing.
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            // 允许使用js
            webSettings.setJavaScriptEnabled(true);
            // 允许JS弹窗
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //适应屏幕，内容将自动缩放
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // 支持文件
            webSettings.setAllowFileAccess(true);
            //开启DOM storage API 功能
            webSettings.setDomStorageEnabled(true);

            //禁止滑动
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming only ACTION_MOVE stops the page from scrolling, while taps and
                    // other events still reach the WebView.
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // srlInside is cleared by unbind, so the check covers a page load that ends
                    // after the view is torn down.
                    if (srlInside != null) {
                        srlInside.setRefreshing(false);
                    }
                    // 关闭对话框
                    UtilDialog.closeDialogProcess();

                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (srlInside != null) {
                        srlInside.setRefreshing(false);
                    }
                    // 关闭对话框
                    UtilDialog.closeDialogProcess();
                }
            });

            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Each call registers a new interface object holding the latest bars under "Android".
            // Injected objects only appear to script after the next page load, which the loadUrl
            // below triggers.
            webView.addJavascriptInterface(new WebAppInterface(bars, "", "insideBar"), "Android");
            //通过assets加载本地html资源
            webView.loadUrl("file:///android_asset/bar.html");
        }
    }

    /**
     * 获取部门列表
     */
    private void getDepartsRequest() {
        // Reads the token again rather than using the field, so it picks up whatever is stored
        // now.
        String token = (String) UtilSP.get(mContext, "token", "");
        Call<ArrayList<String>> call = App.kqApi.getDeparts(token);
        call.enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
                if (response.isSuccessful()) {
                    // A list that is already open keeps its old adapter until "全部" is tapped
                    // again.
                    departments = response.body();
                } else {
                    ToastUtil.shortToast(mContext, response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }
        });
    }

    /**
     * 点击“全部”按钮
     */
    @OnClick(R.id.rl_intside_all)
    public void onViewClicked() {
        if (isFirstAll) {
            srlInside.setEnabled(false);
            lvInside.setVisibility(View.VISIBLE);
            // A new adapter is built each time over the current departments list.
            lvInside.setAdapter(new InsideItemAdapter(departments));
            isFirstAll = false;
        } else {
            srlInside.setEnabled(false);
            lvInside.setVisibility(View.GONE);
            isFirstAll = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //释放资源，在解绑前，解绑会清空webView
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment stays registered until onDestroy, so events may arrive while no view
        // exists; initBar's null check covers that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 接受回调过来的事件
     */
    @Subscribe(sticky = true)
    public void onEvent(AgreeOutEvent event) {
        // Only the "refreshInside" id is handled. Removing the sticky event consumes it, so it is
        // not delivered again on the next registration.
        if (TextUtils.equals(event.getId(), "refreshInside")) {
            EventBus.getDefault().removeStickyEvent(event);
            // The value is the "year-month-day" string that MainFragment posts.
            createDate = event.getValue();
            initBarData();
            getDepartsRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause below to resume and pause the WebView along with the fragment.
        webView.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
        webView.onPause();
    }
}
