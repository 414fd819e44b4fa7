/*
 * Wires an OutTripActivity to four views in its layout, assigning two text views, an image view
 * and a Baidu TextureMapView to the activity's fields, and unbind() reverses this by nulling those
 * fields.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.qualarex.attendance.R;

public class OutTripActivity_ViewBinding implements Unbinder {
  private OutTripActivity target;

  @UiThread
  public OutTripActivity_ViewBinding(OutTripActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole content the activity
    // has set; the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutTripActivity_ViewBinding(OutTripActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, and the description string names
    // the field in that error.
    target.tvStartPlace = Utils.findRequiredViewAsType(source, R.id.tv_activity_trip_start_place, "field 'tvStartPlace'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_activity_trip_destination, "field 'tvDestination'", TextView.class);
    target.imEndTour = Utils.findRequiredViewAsType(source, R.id.im_activity_trip_end, "field 'imEndTour'", ImageView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_activity_trip, "field 'mMapView'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutTripActivity target = this.target;
    // A second unbind() fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    target.tvStartPlace = null;
    target.tvDestination = null;
    target.imEndTour = null;
    target.mMapView = null;
  }
}
