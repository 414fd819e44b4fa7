/*
 * Connects CompleteInfoActivity2's fields to its layout. Each id is looked up under a root view
 * and cast to its widget type, and the department label and commit button get listeners that
 * forward to onViewClicked. unbind later clears every field and listener so the views stop
 * referring to the activity.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class CompleteInfoActivity2_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private CompleteInfoActivity2 target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131624072;

  private View view2131624086;

  @UiThread
  public CompleteInfoActivity2_ViewBinding(CompleteInfoActivity2 target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInfoActivity2_ViewBinding(final CompleteInfoActivity2 target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong widget type fails with an exception whose message uses the quoted
    // field description.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_complete_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_complete_select_department, "field 'tvDepartment' and method 'onViewClicked'");
    target.tvDepartment = Utils.castView(view, R.id.tv_complete_select_department, "field 'tvDepartment'", TextView.class);
    view2131624072 = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked, which
    // picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etUnit = Utils.findRequiredViewAsType(source, R.id.et_complete_unit, "field 'etUnit'", EditText.class);
    target.etLongPhone = Utils.findRequiredViewAsType(source, R.id.et_complete_long_phone, "field 'etLongPhone'", EditText.class);
    target.etShortPhone = Utils.findRequiredViewAsType(source, R.id.et_complete_short_phone, "field 'etShortPhone'", EditText.class);
    target.etWorkPhone = Utils.findRequiredViewAsType(source, R.id.et_complete_work_phone, "field 'etWorkPhone'", EditText.class);
    target.etCarNum = Utils.findRequiredViewAsType(source, R.id.et_complete_car_num, "field 'etCarNum'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_complete_email, "field 'etEmail'", EditText.class);
    target.ivProgressbar = Utils.findRequiredViewAsType(source, R.id.iv_complete_progressbar, "field 'ivProgressbar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_complete_commit, "field 'btnCommit'", Button.class);
    view2131624086 = view;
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
    CompleteInfoActivity2 target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.tvDepartment = null;
    target.etUnit = null;
    target.etLongPhone = null;
    target.etShortPhone = null;
    target.etWorkPhone = null;
    target.etCarNum = null;
    target.etEmail = null;
    target.ivProgressbar = null;
    target.btnCommit = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous click handlers.
    view2131624072.setOnClickListener(null);
    view2131624072 = null;
    view2131624086.setOnClickListener(null);
    view2131624086 = null;
  }
}
