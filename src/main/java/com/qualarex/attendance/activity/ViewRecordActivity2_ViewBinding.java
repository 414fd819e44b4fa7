/*
 * Binds the five views of ViewRecordActivity2 to their fields by resource id, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view; the
 * two-argument one searches any root it is given. Every lookup is required, so a missing id or a
 * wrong view type fails at bind time, and the error message names the field.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class ViewRecordActivity2_ViewBinding implements Unbinder {
  private ViewRecordActivity2 target;

  @UiThread
  public ViewRecordActivity2_ViewBinding(ViewRecordActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewRecordActivity2_ViewBinding(ViewRecordActivity2 target, View source) {
    this.target = target;

    target.imRecord = Utils.findRequiredViewAsType(source, R.id.im_view_record_2, "field 'imRecord'", ImageView.class);
    target.tvLeave = Utils.findRequiredViewAsType(source, R.id.tv_record_leave_detail, "field 'tvLeave'", TextView.class);
    target.tvLeaveTime = Utils.findRequiredViewAsType(source, R.id.tv_record_leave_time, "field 'tvLeaveTime'", TextView.class);
    target.tvArrive = Utils.findRequiredViewAsType(source, R.id.tv_record_arrive_detail, "field 'tvArrive'", TextView.class);
    target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_record_arrive_time, "field 'tvArriveTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewRecordActivity2 target = this.target;
    // Unbind works only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imRecord = null;
    target.tvLeave = null;
    target.tvLeaveTime = null;
    target.tvArrive = null;
    target.tvArriveTime = null;
  }
}
