/*
 * Connects an InsideAdapter.ViewHolder to its row. The constructor finds four text views and a
 * divider view by id and stores them in the holder, and unbind nulls the same five fields.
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

public class InsideAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InsideAdapter.ViewHolder target;

  @UiThread
  public InsideAdapter$ViewHolder_ViewBinding(InsideAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvInsideRanking = Utils.findRequiredViewAsType(source, R.id.tv_inside_ranking, "field 'tvInsideRanking'", TextView.class);
    target.tvInsideName = Utils.findRequiredViewAsType(source, R.id.tv_inside_name, "field 'tvInsideName'", TextView.class);
    target.tvInsideOnduty = Utils.findRequiredViewAsType(source, R.id.tv_inside_onduty, "field 'tvInsideOnduty'", TextView.class);
    target.tvInsideOffduty = Utils.findRequiredViewAsType(source, R.id.tv_inside_offduty, "field 'tvInsideOffduty'", TextView.class);
    // findRequiredView checks only that the id exists, not the view's type, since the field is a
    // plain View. The text lookups above also check the type.
    target.insideItemDivide = Utils.findRequiredView(source, R.id.inside_item_divide, "field 'insideItemDivide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InsideAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInsideRanking = null;
    target.tvInsideName = null;
    target.tvInsideOnduty = null;
    target.tvInsideOffduty = null;
    target.insideItemDivide = null;
  }
}
