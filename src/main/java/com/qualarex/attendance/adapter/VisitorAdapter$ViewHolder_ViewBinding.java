/*
 * Looks up the four text views of a visitor row in the source view and stores them in a
 * VisitorAdapter.ViewHolder, then nulls them on unbind. A missing id makes the lookup fail with
 * the field name in the message. Unbind clears the holder reference before the fields, so a second
 * call throws.
 */
package com.qualarex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class VisitorAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the check for a repeated unbind.
   */
  private VisitorAdapter.ViewHolder target;

  @UiThread
  public VisitorAdapter$ViewHolder_ViewBinding(VisitorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvVisitorNum = Utils.findRequiredViewAsType(source, R.id.tv_visitor_num, "field 'tvVisitorNum'", TextView.class);
    target.tvVisitorName = Utils.findRequiredViewAsType(source, R.id.tv_visitor_name, "field 'tvVisitorName'", TextView.class);
    target.tvVisitorEnter = Utils.findRequiredViewAsType(source, R.id.tv_visitor_enter, "field 'tvVisitorEnter'", TextView.class);
    target.tvVisitorLeave = Utils.findRequiredViewAsType(source, R.id.tv_visitor_leave, "field 'tvVisitorLeave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVisitorNum = null;
    target.tvVisitorName = null;
    target.tvVisitorEnter = null;
    target.tvVisitorLeave = null;
  }
}
