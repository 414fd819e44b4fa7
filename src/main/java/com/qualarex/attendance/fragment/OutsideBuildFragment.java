/*
 * Shows a page for outside buildings: a WebView loads a bundled HTML bar, a pull-to-refresh layout
 * fetches department names, and tapping a row toggles a list of those names. Creation loads the
 * page and starts the fetch with the stored token, and a swipe refresh repeats both steps.
 * isFirstAll flips on each tap: the first tap turns off pull-to-refresh and shows a list built
 * from the last fetched departments, and the next tap hides the list and turns refresh back on.
 */
package com.qualarex.attendance.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.InsideItemAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.interfaces.WebAppInterface;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutsideBuildFragment extends Fragment {

    @BindView(R.id.out_webView)
    WebView webView;
    @BindView(R.id.rl_outside_all)
    RelativeLayout rlOutsideAll;
    @BindView(R.id.lv_outside)
    ListView lvOutside;
    @BindView(R.id.srl_outside)
    SwipeRefreshLayout srlOutside;
    Unbinder unbinder;

    private Context mContext;
    /**
     * True while the list is hidden; onViewClicked flips it on each tap.
     */
    private boolean isFirstAll = true;
    /**
     * Empty until the first successful fetch, which replaces it.
     */
    private ArrayList<String> departments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outside_build, container, false);
        mContext = container.getContext();
        unbinder = ButterKnife.bind(this, view);

        initBar();
        getDepartsRequest();
        initRefresh();

        return view;
    }

    private void initRefresh() {

        // The spinner shows from creation until the first reply or failure hides it.
        srlOutside.setRefreshing(true);
        srlOutside.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        srlOutside.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initBar();
                getDepartsRequest();
            }
        });
    }

    /**
     * Enables JavaScript, window opening and zoom, exposes a WebAppInterface built with three
     * empty strings as "Android", and reloads the bundled page on each call.
     */
    private void initBar() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.addJavascriptInterface(new WebAppInterface("", "", ""), "Android");//允许与js交互

        webView.loadUrl("file:///android_asset/outsidebar.html");
    }

    private void getDepartsRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");

        App.kqApi.getDeparts(token).enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {

                // The reply can arrive after unbind has set the view fields to null.
                if (srlOutside != null) {
                    srlOutside.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    // The list shows new data only when it is next opened, because the adapter is
                    // built from departments at that time.
                    departments = response.body();
                } else {
                    // A non-2xx reply shows its HTTP status message and keeps the old list.
                    ToastUtil.shortToast(mContext, response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                if (srlOutside != null) {
                    srlOutside.setRefreshing(false);
                }
                ToastUtil.shortToast(mContext, t.getMessage());
            }
        });
    }


    @OnClick(R.id.rl_outside_all)
    public void onViewClicked() {
        // The first tap shows the list and locks refresh; the second hides it again.
        if (isFirstAll) {
            srlOutside.setEnabled(false);
            lvOutside.setVisibility(View.VISIBLE);

            // A new adapter is built on each open, so it uses the latest fetched list.
            lvOutside.setAdapter(new InsideItemAdapter(departments));

            isFirstAll = false;
        } else {
            srlOutside.setEnabled(true);

            lvOutside.setVisibility(View.GONE);

            isFirstAll = true;
        }
    }

    /**
     * Releases the bound views when the view hierarchy is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
