/*
 * Binds OutRecordActivity's only bound view, the RecyclerView, and clears it on unbind. The lookup
 * throws if rv_out_record is missing or is not a RecyclerView, so it must run after the layout is
 * set.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class OutRecordActivity_ViewBinding implements Unbinder {
    private OutRecordActivity target;

    @UiThread
    public OutRecordActivity_ViewBinding(OutRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutRecordActivity_ViewBinding(OutRecordActivity target, View source) {
        this.target = target;

        target.rvOutRecord = Utils.findRequiredViewAsType(source, R.id.rv_out_record, "field 'rvOutRecord'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OutRecordActivity target = this.target;
        // Clearing target first makes any second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOutRecord = null;
    }
}
