/*
 * Connects a GoOutAdapter.ViewHolder to its row. The constructor finds five views by id in the
 * given row and stores them in the holder's fields, and unbind sets those fields back to null.
 * ButterKnife.bind in the holder's constructor creates this object.
 */
package com.qualarex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class GoOutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoOutAdapter.ViewHolder target;

  @UiThread
  public GoOutAdapter$ViewHolder_ViewBinding(GoOutAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or holds a view of another
    // type. The quoted field name goes into that error message.
    target.tvGoItemNum = Utils.findRequiredViewAsType(source, R.id.tv_inside_all_num, "field 'tvGoItemNum'", TextView.class);
    target.tvGoItemName = Utils.findRequiredViewAsType(source, R.id.tv_inside_all_name, "field 'tvGoItemName'", TextView.class);
    target.tvGoItemEnter = Utils.findRequiredViewAsType(source, R.id.tv_inside_all_enter, "field 'tvGoItemEnter'", TextView.class);
    target.tvGoItemLeave = Utils.findRequiredViewAsType(source, R.id.tv_inside_all_leave, "field 'tvGoItemLeave'", TextView.class);
    target.goItemDivide = Utils.findRequiredView(source, R.id.go_item_divide, "field 'goItemDivide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoOutAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoItemNum = null;
    target.tvGoItemName = null;
    target.tvGoItemEnter = null;
    target.tvGoItemLeave = null;
    target.goItemDivide = null;
  }
}
