/*
 * Binds a PendingApprovalActivity to its layout: it finds fourteen views and assigns them to the
 * activity's fields, and it attaches debounced click listeners to the reject and approve views.
 * Both clicks go to the activity's single onViewClicked, which tells them apart by view id.
 * unbind() nulls every field it set and detaches both listeners, and it may be called once only.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;
import com.qualarex.attendance.widget.view.GridViewForScrollView;

public class PendingApprovalActivity_ViewBinding implements Unbinder {
  private PendingApprovalActivity target;

  private View tvRejectView;
  private View tvApproveView;

  @UiThread
  public PendingApprovalActivity_ViewBinding(PendingApprovalActivity target) {
    // Lookups use the decor view, so setContentView has to come first; the activity's onCreate
    // calls bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PendingApprovalActivity_ViewBinding(final PendingApprovalActivity target, View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the field if the id is absent or
    // the view has another type, so a layout change fails loudly during onCreate rather than
    // later.
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_pending_approval, "field 'tvDetails'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_pending_approval_count, "field 'tvCount'", TextView.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_activity_out_pics, "field 'gvPics'", GridViewForScrollView.class);
    target.tvLocate = Utils.findRequiredViewAsType(source, R.id.tv_pending_approval_locate, "field 'tvLocate'", TextView.class);
    target.tvBegin = Utils.findRequiredViewAsType(source, R.id.tv_pending_approval_begin, "field 'tvBegin'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_pending_approval_end, "field 'tvEnd'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_pending_approval_days, "field 'tvDays'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_pending_approval_status, "field 'tvStatus'", TextView.class);
    target.llApproveStatus = Utils.findRequiredViewAsType(source, R.id.ll_pending_approval_approve_status, "field 'llApproveStatus'", LinearLayout.class);
    target.tvApproveStatus = Utils.findRequiredViewAsType(source, R.id.tv_pending_approval_approve_status, "field 'tvApproveStatus'", TextView.class);
    target.llApproveBtn = Utils.findRequiredViewAsType(source, R.id.ll_pending_approval_bn, "field 'llApproveBtn'", LinearLayout.class);
    // The reject view is found untyped first because one instance is both cast into a field and
    // given a listener.
    View view = Utils.findRequiredView(source, R.id.tv_pending_approval_reject, "field 'tvReject' and method 'onViewClicked'");
    target.tvReject = Utils.castView(view, R.id.tv_pending_approval_reject, "field 'tvReject'", TextView.class);
    // This reference outlives the field assignment so the listener can still be removed in
    // unbind().
    tvRejectView = view;
    // The debounced wrapper ignores a tap that arrives while another is being handled, which stops
    // a quick double tap on approve from sending two patch requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local variable is reused for the approve view, since the reject view is already saved in
    // tvRejectView.
    view = Utils.findRequiredView(source, R.id.tv_pending_approval_approve, "field 'tvApprove' and method 'onViewClicked'");
    target.tvApprove = Utils.castView(view, R.id.tv_pending_approval_approve, "field 'tvApprove'", TextView.class);
    tvApproveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This lookup comes after the click wiring, but each lookup is independent, so the order only
    // matters for which missing view is reported first.
    target.gvApprovalPeople = Utils.findRequiredViewAsType(source, R.id.gv_approval_people, "field 'gvApprovalPeople'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingApprovalActivity target = this.target;
    // Failing here shows a double unbind instead of hiding it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetails = null;
    target.tvCount = null;
    target.gvPics = null;
    target.tvLocate = null;
    target.tvBegin = null;
    target.tvEnd = null;
    target.tvDays = null;
    target.tvStatus = null;
    target.llApproveStatus = null;
    target.tvApproveStatus = null;
    target.llApproveBtn = null;
    target.tvReject = null;
    target.tvApprove = null;
    target.gvApprovalPeople = null;

    // Detaching the listeners drops their captured reference to the activity; doing it after the
    // fields are nulled is fine because these references are held separately.
    tvRejectView.setOnClickListener(null);
    tvRejectView = null;
    tvApproveView.setOnClickListener(null);
    tvApproveView = null;
  }
}
