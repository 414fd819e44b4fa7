package com.qualarex.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

/**
 * Connects an InsideBuildFragment's five view fields to views in the given layout and sends clicks
 * on one row to the fragment's onViewClicked. The constructor finds each view by id and throws if
 * any is missing or has the wrong type. unbind reverses all of this and may run only once.
 */
public class InsideBuildFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind. Null marks the bindings as already cleared.
     */
    private InsideBuildFragment target;

    /**
     * Keeps the clicked view so unbind can remove its listener after the fragment field is nulled.
     */
    private View view2131427519;

    @UiThread
    public InsideBuildFragment_ViewBinding(final InsideBuildFragment target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.srlInside = Utils.findRequiredViewAsType(source, R.id.srl_inside, "field 'srlInside'", SwipeRefreshLayout.class);
        target.lvInside = Utils.findRequiredViewAsType(source, R.id.lv_inside, "field 'lvInside'", ListView.class);
        // The description string names both the field and the method, and appears in the error if
        // the id is absent.
        view = Utils.findRequiredView(source, R.id.rl_intside_all, "field 'rlIntsideAll' and method 'onViewClicked'");
        target.rlIntsideAll = Utils.castView(view, R.id.rl_intside_all, "field 'rlIntsideAll'", RelativeLayout.class);
        view2131427519 = view;
        // The debouncing listener drops a repeat click that arrives before the first is handled,
        // so a double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.svWebView = Utils.findRequiredViewAsType(source, R.id.sv_webView, "field 'svWebView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InsideBuildFragment target = this.target;
        if (target == null) {
            // A second unbind throws instead of failing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first, so any later unbind hits the check above.
        this.target = null;
        target.webView = null;
        target.srlInside = null;
        target.lvInside = null;
        target.rlIntsideAll = null;
        target.svWebView = null;

        // The anonymous listener captures target. Removing it drops the view's last reference to
        // the fragment.
        view2131427519.setOnClickListener(null);
        view2131427519 = null;
    }
}
