/*
 * Finds the tab layout and recycler view of OutApprovalListActivity and stores them in its fields,
 * and unbind nulls them once, throwing on a repeat call.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;
import com.qualarex.attendance.widget.CommonTabLayout;

public class OutApprovalListActivity_ViewBinding implements Unbinder {
    private OutApprovalListActivity target;

    @UiThread
    public OutApprovalListActivity_ViewBinding(OutApprovalListActivity target) {
        // The decor view serves as the root, so both views are found anywhere in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutApprovalListActivity_ViewBinding(OutApprovalListActivity target, View source) {
        this.target = target;

        // Either lookup throws with the quoted field name if the ID is missing or the view has the
        // wrong type.
        target.ctlOutApplyTop = Utils.findRequiredViewAsType(source, R.id.ctl_out_apply_top, "field 'ctlOutApplyTop'", CommonTabLayout.class);
        target.rvUnApply = Utils.findRequiredViewAsType(source, R.id.rv_un_apply, "field 'rvUnApply'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OutApprovalListActivity target = this.target;
        // Reached when unbind is called a second time, because the line below clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctlOutApplyTop = null;
        target.rvUnApply = null;

    }
}
