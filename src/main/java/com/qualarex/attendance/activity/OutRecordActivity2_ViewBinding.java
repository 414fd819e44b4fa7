/*
 * Wires OutRecordActivity2's views and its click handler through ButterKnife. The constructor
 * looks up each required view by id and assigns it to the activity's fields. It also attaches a
 * debouncing listener to ll_underway that calls onViewClicked. unbind reverses all of this. Lookup
 * throws if a view is missing or of the wrong type, so binding must follow setContentView.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class OutRecordActivity2_ViewBinding implements Unbinder {
    private OutRecordActivity2 target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View llUnderway;

    @UiThread
    public OutRecordActivity2_ViewBinding(OutRecordActivity2 target) {
        // Searches the whole window, using the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutRecordActivity2_ViewBinding(final OutRecordActivity2 target, View source) {
        this.target = target;

        View view;
        target.lvComplete = Utils.findRequiredViewAsType(source, R.id.lv_complete, "field 'lvComplete'", ListView.class);
        target.srlGoOutRecord = Utils.findRequiredViewAsType(source, R.id.srl_go_out_record, "field 'srlGoOutRecord'", SwipeRefreshLayout.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record_warning, "field 'tvNoRecord'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_record_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_underway, "method 'onViewClicked'");
        llUnderway = view;
        // Debouncing ignores further clicks until the current one has been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OutRecordActivity2 target = this.target;
        // target is cleared below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvComplete = null;
        target.srlGoOutRecord = null;
        target.tvNoRecord = null;
        target.tvTitle = null;

        // Detaching the listener drops its reference to the activity.
        llUnderway.setOnClickListener(null);
        llUnderway = null;
    }
}
