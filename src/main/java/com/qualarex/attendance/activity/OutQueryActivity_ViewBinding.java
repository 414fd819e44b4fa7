/*
 * Connects OutQueryActivity's annotated fields to their views in the layout and routes clicks on
 * both date rows to onViewClicked. Each click goes through a debouncing listener. unbind clears
 * the fields and detaches those listeners, and it may be called only once per binding.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class OutQueryActivity_ViewBinding implements Unbinder {
  private OutQueryActivity target;

  private View llQueryBeginView;
  private View llQueryEndView;

  @UiThread
  public OutQueryActivity_ViewBinding(OutQueryActivity target) {
    // Uses the window's decor view as the root, so every id must be found somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutQueryActivity_ViewBinding(final OutQueryActivity target, View source) {
    this.target = target;

    View view;
    target.etQueryName = Utils.findRequiredViewAsType(source, R.id.et_query_name, "field 'etQueryName'", EditText.class);
    target.tvQueryBegin = Utils.findRequiredViewAsType(source, R.id.tv_query_begin, "field 'tvQueryBegin'", TextView.class);
    // A required lookup fails if the id is absent, and the description string names the field and
    // method in the resulting error.
    view = Utils.findRequiredView(source, R.id.ll_query_begin, "field 'llQueryBegin' and method 'onViewClicked'");
    target.llQueryBegin = Utils.castView(view, R.id.ll_query_begin, "field 'llQueryBegin'", LinearLayout.class);
    // The raw view is kept so unbind can remove its click listener after the target's field has
    // been cleared.
    llQueryBeginView = view;
    // Debouncing drops repeated clicks that come in quick succession, so one tap opens one date
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvQueryEnd = Utils.findRequiredViewAsType(source, R.id.tv_query_end, "field 'tvQueryEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_query_end, "field 'llQueryEnd' and method 'onViewClicked'");
    target.llQueryEnd = Utils.castView(view, R.id.ll_query_end, "field 'llQueryEnd'", LinearLayout.class);
    llQueryEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lvQuery = Utils.findRequiredViewAsType(source, R.id.lv_query, "field 'lvQuery'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutQueryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etQueryName = null;
    target.tvQueryBegin = null;
    target.llQueryBegin = null;
    target.tvQueryEnd = null;
    target.llQueryEnd = null;
    target.lvQuery = null;

    // Detaching the listeners drops their references to the activity.
    llQueryBeginView.setOnClickListener(null);
    llQueryBeginView = null;
    llQueryEndView.setOnClickListener(null);
    llQueryEndView = null;
  }
}
