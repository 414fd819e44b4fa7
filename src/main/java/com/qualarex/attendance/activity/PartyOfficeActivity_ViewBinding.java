/*
 * Connects a PartyOfficeActivity to its layout by assigning seven view fields, and routes taps on
 * the two "more" text views to the activity's onViewClicked. It keeps its own references to those
 * two views so unbind() can remove their click listeners after nulling the activity's fields.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;
import com.qualarex.attendance.widget.view.ListViewForScrollView;

public class PartyOfficeActivity_ViewBinding implements Unbinder {
  private PartyOfficeActivity target;

  private View tvLeaveMoreView;
  private View tvArriveMoreView;

  @UiThread
  public PartyOfficeActivity_ViewBinding(PartyOfficeActivity target) {
    // Searches the whole window content, so the activity must call setContentView first, as its
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartyOfficeActivity_ViewBinding(final PartyOfficeActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.party_webView, "field 'webView'", WebView.class);
    target.tvLeave = Utils.findRequiredViewAsType(source, R.id.tv_party_leave, "field 'tvLeave'", TextView.class);
    target.lvLeave = Utils.findRequiredViewAsType(source, R.id.lv_party_leave, "field 'lvLeave'", ListViewForScrollView.class);
    target.tvArrive = Utils.findRequiredViewAsType(source, R.id.tv_party_arrive, "field 'tvArrive'", TextView.class);
    target.lvArrive = Utils.findRequiredViewAsType(source, R.id.lv_party_arrive, "field 'lvArrive'", ListViewForScrollView.class);
    // The view is found as a plain View first because it serves both as a field and as a click
    // target; the longer description covers both uses in the error thrown if the id is absent.
    View view = Utils.findRequiredView(source, R.id.tv_leave_more, "field 'tvLeaveMore' and method 'onViewClicked'");
    target.tvLeaveMore = Utils.castView(view, R.id.tv_leave_more, "field 'tvLeaveMore'", TextView.class);
    // Kept here so unbind() can detach the listener even after the activity's field is nulled.
    tvLeaveMoreView = view;
    // The debouncing listener drops a tap that arrives while another tap is still being handled,
    // so one quick double tap does not start the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_arrive_more, "field 'tvArriveMore' and method 'onViewClicked'");
    target.tvArriveMore = Utils.castView(view, R.id.tv_arrive_more, "field 'tvArriveMore'", TextView.class);
    tvArriveMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyOfficeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvLeave = null;
    target.lvLeave = null;
    target.tvArrive = null;
    target.lvArrive = null;
    target.tvLeaveMore = null;
    target.tvArriveMore = null;

    // Removing the listeners breaks their link to the activity through the anonymous inner
    // classes.
    tvLeaveMoreView.setOnClickListener(null);
    tvLeaveMoreView = null;
    tvArriveMoreView.setOnClickListener(null);
    tvArriveMoreView = null;
  }
}
