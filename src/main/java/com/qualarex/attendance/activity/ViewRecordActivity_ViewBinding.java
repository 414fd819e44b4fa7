/*
 * Binds the record list of ViewRecordActivity to lvRecord, searching the decor view unless another
 * root is given, and sets the field to null on unbind. The lookup is required, so a missing id or
 * a view that is not a ListViewForScrollView fails at bind time.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;
import com.qualarex.attendance.widget.view.ListViewForScrollView;

public class ViewRecordActivity_ViewBinding implements Unbinder {
  private ViewRecordActivity target;

  @UiThread
  public ViewRecordActivity_ViewBinding(ViewRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewRecordActivity_ViewBinding(ViewRecordActivity target, View source) {
    this.target = target;

    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_view_record, "field 'lvRecord'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewRecordActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRecord = null;
  }
}
