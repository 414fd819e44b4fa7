/*
 * Binds the RecyclerView of ReqHolidayHistoryActivity by id under a root view and clears it again
 * in unbind; it attaches no click listeners.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class ReqHolidayHistoryActivity_ViewBinding implements Unbinder {
    private ReqHolidayHistoryActivity target;

    @UiThread
    public ReqHolidayHistoryActivity_ViewBinding(ReqHolidayHistoryActivity target) {
        // Uses the window's decor view as the root, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReqHolidayHistoryActivity_ViewBinding(ReqHolidayHistoryActivity target, View source) {
        this.target = target;

        target.rvReqHolidayHistory = Utils.findRequiredViewAsType(source, R.id.rv_req_holiday_history, "field 'rvReqHolidayHistory'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReqHolidayHistoryActivity target = this.target;
        // A second call finds target already null and throws, so the binding can be undone only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.rvReqHolidayHistory = null;
    }
}
