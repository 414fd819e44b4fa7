/*
 * Binds the activity's RecyclerView field to the view with id rv_curr_month_history and sets it
 * back to null on unbind. The one-argument constructor searches under the window's decor view.
 * unbind works once; a second call finds target null and throws.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class CurrMonthHistoryActivity_ViewBinding implements Unbinder {
  private CurrMonthHistoryActivity target;

  @UiThread
  public CurrMonthHistoryActivity_ViewBinding(CurrMonthHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrMonthHistoryActivity_ViewBinding(CurrMonthHistoryActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a RecyclerView; the quoted field name
    // appears in that error.
    target.rvCurrMonthHistory = Utils.findRequiredViewAsType(source, R.id.rv_curr_month_history, "field 'rvCurrMonthHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrMonthHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCurrMonthHistory = null;
  }
}
