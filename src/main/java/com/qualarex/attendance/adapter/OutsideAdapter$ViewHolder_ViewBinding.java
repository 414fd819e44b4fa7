/*
 * Looks up each view of an outside row in the given source view and stores it in the matching
 * field of an OutsideAdapter.ViewHolder, then clears those fields again on unbind. The constructor
 * does all the lookups. Utils.findRequiredView and findRequiredViewAsType fail when an id is
 * absent from the source, naming the field in the message. Unbind drops the holder reference
 * before nulling the fields, so a second unbind finds no target and throws.
 */
package com.qualarex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class OutsideAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  private OutsideAdapter.ViewHolder target;

  @UiThread
  public OutsideAdapter$ViewHolder_ViewBinding(OutsideAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvOutsideRanking = Utils.findRequiredViewAsType(source, R.id.tv_outside_ranking, "field 'tvOutsideRanking'", TextView.class);
    target.tvOutsideName = Utils.findRequiredViewAsType(source, R.id.tv_outside_name, "field 'tvOutsideName'", TextView.class);
    target.tvOutsideOnduty = Utils.findRequiredViewAsType(source, R.id.tv_outside_onduty, "field 'tvOutsideOnduty'", TextView.class);
    target.tvOutsideOffduty = Utils.findRequiredViewAsType(source, R.id.tv_outside_offduty, "field 'tvOutsideOffduty'", TextView.class);
    target.ivOutsideArrow = Utils.findRequiredViewAsType(source, R.id.iv_outside_arrow, "field 'ivOutsideArrow'", ImageView.class);
    target.flOutside = Utils.findRequiredViewAsType(source, R.id.fl_outside, "field 'flOutside'", FrameLayout.class);
    // The divider is kept as a plain View, so no type check is made on it.
    target.outsideItemDivide = Utils.findRequiredView(source, R.id.outside_item_divide, "field 'outsideItemDivide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OutsideAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOutsideRanking = null;
    target.tvOutsideName = null;
    target.tvOutsideOnduty = null;
    target.tvOutsideOffduty = null;
    target.ivOutsideArrow = null;
    target.flOutside = null;
    target.outsideItemDivide = null;
  }
}
