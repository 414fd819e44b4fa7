/*
 * Connects VisitorFragment's annotated fields to its views. The constructor looks up each view by
 * id, stores it in the fragment and routes clicks on the "more" link to onViewClicked through a
 * debouncing listener. unbind reverses this, setting the fields back to null; the fragment's null
 * checks rely on that.
 */
package com.qualarex.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

/**
 * Holds the target fragment until unbind, and a null target marks the bindings as cleared.
 */
public class VisitorFragment_ViewBinding implements Unbinder {
  private VisitorFragment target;

  private View tvVisitorMoreView;

  @UiThread
  public VisitorFragment_ViewBinding(final VisitorFragment target, View source) {
    this.target = target;

    View view;
    target.tvVisitorSum = Utils.findRequiredViewAsType(source, R.id.tv_visitor_sum, "field 'tvVisitorSum'", TextView.class);
    target.lvVisitor = Utils.findRequiredViewAsType(source, R.id.lv_visitor, "field 'lvVisitor'", ListView.class);
    // The "more" view is kept in a local variable because it serves both as a field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.tv_visitor_more, "field 'tvVisitorMore' and method 'onViewClicked'");
    target.tvVisitorMore = Utils.castView(view, R.id.tv_visitor_more, "field 'tvVisitorMore'", TextView.class);
    tvVisitorMoreView = view;
    // The debouncing listener ignores rapid repeated taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorFragment target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVisitorSum = null;
    target.lvVisitor = null;
    target.tvVisitorMore = null;

    // Removes the listener so the view no longer holds a reference to the fragment.
    tvVisitorMoreView.setOnClickListener(null);
    tvVisitorMoreView = null;
  }
}
