/*
 * Binds OutsideBuildFragment's views: the constructor looks up four views by id and stores them in
 * the fragment's fields, and it wires clicks on rl_outside_all to onViewClicked. unbind clears
 * those fields and the click listener, and it can run only once.
 */
package com.qualarex.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class OutsideBuildFragment_ViewBinding implements Unbinder {
  private OutsideBuildFragment target;

  private View rlOutsideAllView;

  @UiThread
  public OutsideBuildFragment_ViewBinding(final OutsideBuildFragment target, View source) {
    this.target = target;

    View view;
    // A missing view throws, with a message that names the field and the method.
    view = Utils.findRequiredView(source, R.id.rl_outside_all, "field 'rlOutsideAll' and method 'onViewClicked'");
    target.rlOutsideAll = Utils.castView(view, R.id.rl_outside_all, "field 'rlOutsideAll'", RelativeLayout.class);
    rlOutsideAllView = view;
    // Forwards clicks on the row to the fragment's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.srlOutside = Utils.findRequiredViewAsType(source, R.id.srl_outside, "field 'srlOutside'", SwipeRefreshLayout.class);
    target.lvOutside = Utils.findRequiredViewAsType(source, R.id.lv_outside, "field 'lvOutside'", ListView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.out_webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutsideBuildFragment target = this.target;
    // A second call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlOutsideAll = null;
    target.srlOutside = null;
    target.lvOutside = null;
    target.webView = null;

    // Removing the listener stops the view from keeping a reference to the fragment.
    rlOutsideAllView.setOnClickListener(null);
    rlOutsideAllView = null;
  }
}
