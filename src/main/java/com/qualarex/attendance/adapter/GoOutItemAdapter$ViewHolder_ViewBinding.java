/*
 * Connects a GoOutItemAdapter.ViewHolder to its row. The constructor finds the layout and three
 * text views by id and stores them in the holder, and unbind nulls those fields again.
 * ButterKnife.bind in the holder's constructor creates this object.
 */
package com.qualarex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class GoOutItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoOutItemAdapter.ViewHolder target;

  @UiThread
  public GoOutItemAdapter$ViewHolder_ViewBinding(GoOutItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or holds another view type, and names the field in
    // the message.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_complete_time, "field 'tvCompleteTime'", TextView.class);
    target.tvStartLocation = Utils.findRequiredViewAsType(source, R.id.tv_complete_start_location, "field 'tvStartLocation'", TextView.class);
    target.tvEndLocation = Utils.findRequiredViewAsType(source, R.id.tv_complete_end_location, "field 'tvEndLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoOutItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.llItem = null;
    target.tvCompleteTime = null;
    target.tvStartLocation = null;
    target.tvEndLocation = null;
  }
}
