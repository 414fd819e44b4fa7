/*
 * Wires the five text views of an out_query_item row into an OutQueryAdapter.ViewHolder through
 * Butter Knife, and clears them again on unbind. The constructor looks up each id in the source
 * view, while unbind drops the target and nulls the fields.
 */
package com.qualarex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class OutQueryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OutQueryAdapter.ViewHolder target;

  @UiThread
  public OutQueryAdapter$ViewHolder_ViewBinding(OutQueryAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView; the
    // quoted field name appears in that error.
    target.tvQueryTitle = Utils.findRequiredViewAsType(source, R.id.tv_query_title, "field 'tvQueryTitle'", TextView.class);
    target.tvOutQueryStartTime = Utils.findRequiredViewAsType(source, R.id.tv_out_query_start_time, "field 'tvOutQueryStartTime'", TextView.class);
    target.tvQueryEndTime = Utils.findRequiredViewAsType(source, R.id.tv_query_end_time, "field 'tvQueryEndTime'", TextView.class);
    target.tvQueryStartLocation = Utils.findRequiredViewAsType(source, R.id.tv_query_start_location, "field 'tvQueryStartLocation'", TextView.class);
    target.tvQueryEndLocation = Utils.findRequiredViewAsType(source, R.id.tv_query_end_location, "field 'tvQueryEndLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutQueryAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQueryTitle = null;
    target.tvOutQueryStartTime = null;
    target.tvQueryEndTime = null;
    target.tvQueryStartLocation = null;
    target.tvQueryEndLocation = null;
  }
}
