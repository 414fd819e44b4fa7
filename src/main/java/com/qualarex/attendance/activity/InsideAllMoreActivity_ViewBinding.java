/*
 * Finds the list view by its id and stores it in InsideAllMoreActivity.lvMore, then clears that
 * field on unbind.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class InsideAllMoreActivity_ViewBinding implements Unbinder {
  private InsideAllMoreActivity target;

  @UiThread
  public InsideAllMoreActivity_ViewBinding(InsideAllMoreActivity target) {
    // Uses the window's decor view as the search root, so the view must already be inflated by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsideAllMoreActivity_ViewBinding(InsideAllMoreActivity target, View source) {
    this.target = target;

    target.lvMore = Utils.findRequiredViewAsType(source, R.id.lv_inside_all_more, "field 'lvMore'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsideAllMoreActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMore = null;
  }
}
