/*
 * Fills GoOutFragment's view fields from a root view and wires its section rows to onViewClicked.
 * ButterKnife.bind(this, view) in the fragment constructs this object, and it returns it as the
 * fragment's Unbinder. The constructor looks up each view by id and stores it in the matching
 * fragment field. For the six section rows it also installs a click listener and keeps the row so
 * unbind can later remove that listener. unbind clears the fragment fields and the listeners and
 * may run only once.
 */
package com.qualarex.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class GoOutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value here means the binding has already been
   * released.
   */
  private GoOutFragment target;

  /**
   * The six section rows that carry click listeners, kept here so unbind can detach them after the
   * fragment's own fields are cleared.
   */
  private View view2131624243;
  private View view2131624247;
  private View view2131624251;
  private View view2131624255;
  private View view2131624259;
  private View view2131624263;

  @UiThread
  public GoOutFragment_ViewBinding(GoOutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing from source or the
    // view is not a TextView. The quoted description names the field in that message.
    target.tvGoPeopleSum = Utils.findRequiredViewAsType(source, R.id.tv_go_people_sum, "field 'tvGoPeopleSum'", TextView.class);
    target.tvGoPartyNum = Utils.findRequiredViewAsType(source, R.id.tv_go_party_num, "field 'tvGoPartyNum'", TextView.class);
    target.ivGoPartyArrow = Utils.findRequiredViewAsType(source, R.id.iv_go_party_arrow, "field 'ivGoPartyArrow'", ImageView.class);
    // The row is fetched as a plain View first, because the same view receives both the field
    // assignment and the listener. castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_go_party, "field 'llGoParty' and method 'onViewClicked'");
    target.llGoParty = Utils.castView(view, R.id.ll_go_party, "field 'llGoParty'", LinearLayout.class);
    view2131624243 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // next runs a posted task, so a fast double tap toggles a section only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked row, and its id selects the case in onViewClicked.
        target.onViewClicked(p0);
      }
    });
    target.lvGoPart = Utils.findRequiredViewAsType(source, R.id.lv_go_part, "field 'lvGoPart'", ListView.class);
    target.tvGoCommissionNum = Utils.findRequiredViewAsType(source, R.id.tv_go_commission_num, "field 'tvGoCommissionNum'", TextView.class);
    target.ivGoCommissionArrow = Utils.findRequiredViewAsType(source, R.id.iv_go_commission_arrow, "field 'ivGoCommissionArrow'", ImageView.class);
    // The commission row gets the same field, listener and saved reference as the party row.
    view = Utils.findRequiredView(source, R.id.ll_go_commission, "field 'llGoCommission' and method 'onViewClicked'");
    target.llGoCommission = Utils.castView(view, R.id.ll_go_commission, "field 'llGoCommission'", LinearLayout.class);
    view2131624247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvGoCommission = Utils.findRequiredViewAsType(source, R.id.lv_go_commission, "field 'lvGoCommission'", ListView.class);
    target.tvGoHousingNum = Utils.findRequiredViewAsType(source, R.id.tv_go_housing_num, "field 'tvGoHousingNum'", TextView.class);
    target.ivGoHousingArrow = Utils.findRequiredViewAsType(source, R.id.iv_go_housing_arrow, "field 'ivGoHousingArrow'", ImageView.class);
    // The housing row is bound the same way, with its listener forwarding to the shared handler.
    view = Utils.findRequiredView(source, R.id.ll_go_housing, "field 'llGoHousing' and method 'onViewClicked'");
    target.llGoHousing = Utils.castView(view, R.id.ll_go_housing, "field 'llGoHousing'", LinearLayout.class);
    view2131624251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvGoHousing = Utils.findRequiredViewAsType(source, R.id.lv_go_housing, "field 'lvGoHousing'", ListView.class);
    target.tvGoSocialNum = Utils.findRequiredViewAsType(source, R.id.tv_go_social_num, "field 'tvGoSocialNum'", TextView.class);
    target.ivGoSocialArrow = Utils.findRequiredViewAsType(source, R.id.iv_go_social_arrow, "field 'ivGoSocialArrow'", ImageView.class);
    // The social row is bound and wired the same way.
    view = Utils.findRequiredView(source, R.id.ll_go_social, "field 'llGoSocial' and method 'onViewClicked'");
    target.llGoSocial = Utils.castView(view, R.id.ll_go_social, "field 'llGoSocial'", LinearLayout.class);
    view2131624255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvGoSocial = Utils.findRequiredViewAsType(source, R.id.lv_go_social, "field 'lvGoSocial'", ListView.class);
    target.tvGoIpsbuNum = Utils.findRequiredViewAsType(source, R.id.tv_go_ipsbu_num, "field 'tvGoIpsbuNum'", TextView.class);
    target.ivGoIpsbuArrow = Utils.findRequiredViewAsType(source, R.id.iv_go_ipsbu_arrow, "field 'ivGoIpsbuArrow'", ImageView.class);
    // The ipsbu row is bound and wired like the other rows.
    view = Utils.findRequiredView(source, R.id.ll_go_ipsbu, "field 'llGoIpsbu' and method 'onViewClicked'");
    target.llGoIpsbu = Utils.castView(view, R.id.ll_go_ipsbu, "field 'llGoIpsbu'", LinearLayout.class);
    view2131624259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvGoIpsbu = Utils.findRequiredViewAsType(source, R.id.lv_go_ipsbu, "field 'lvGoIpsbu'", ListView.class);
    target.tvGoSocietyNum = Utils.findRequiredViewAsType(source, R.id.tv_go_society_num, "field 'tvGoSocietyNum'", TextView.class);
    target.ivGoSocietyArrow = Utils.findRequiredViewAsType(source, R.id.iv_go_society_arrow, "field 'ivGoSocietyArrow'", ImageView.class);
    // The society row is the last of the six clickable rows.
    view = Utils.findRequiredView(source, R.id.ll_go_society, "field 'llGoSociety' and method 'onViewClicked'");
    target.llGoSociety = Utils.castView(view, R.id.ll_go_society, "field 'llGoSociety'", LinearLayout.class);
    view2131624263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each list is bound right after its row, so all 25 fields are set when the constructor
    // returns.
    target.lvGoSociety = Utils.findRequiredViewAsType(source, R.id.lv_go_society, "field 'lvGoSociety'", ListView.class);
  }

  /**
   * Releases the views and listeners set up by the constructor. The fragment calls this from
   * onDestroyView.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoOutFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used before any field is touched.
    this.target = null;

    // Nulling the fields keeps the fragment from holding views that belong to a destroyed view.
    target.tvGoPeopleSum = null;
    target.tvGoPartyNum = null;
    target.ivGoPartyArrow = null;
    target.llGoParty = null;
    target.lvGoPart = null;
    target.tvGoCommissionNum = null;
    target.ivGoCommissionArrow = null;
    target.llGoCommission = null;
    target.lvGoCommission = null;
    target.tvGoHousingNum = null;
    target.ivGoHousingArrow = null;
    target.llGoHousing = null;
    target.lvGoHousing = null;
    target.tvGoSocialNum = null;
    target.ivGoSocialArrow = null;
    target.llGoSocial = null;
    target.lvGoSocial = null;
    target.tvGoIpsbuNum = null;
    target.ivGoIpsbuArrow = null;
    target.llGoIpsbu = null;
    target.lvGoIpsbu = null;
    target.tvGoSocietyNum = null;
    target.ivGoSocietyArrow = null;
    target.llGoSociety = null;
    target.lvGoSociety = null;

    // Each listener holds the fragment through the captured target parameter. Removing the
    // listeners leaves the rows with no reference back to the fragment.
    view2131624243.setOnClickListener(null);
    view2131624243 = null;
    view2131624247.setOnClickListener(null);
    view2131624247 = null;
    view2131624251.setOnClickListener(null);
    view2131624251 = null;
    view2131624255.setOnClickListener(null);
    view2131624255 = null;
    view2131624259.setOnClickListener(null);
    view2131624259 = null;
    view2131624263.setOnClickListener(null);
    view2131624263 = null;
  }
}
