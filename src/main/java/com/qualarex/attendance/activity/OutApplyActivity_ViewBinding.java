/*
 * Looks up the views of the out-apply screen, stores them in OutApplyActivity's fields, and later
 * clears them again. The two-argument constructor finds each required view under the source root
 * and casts it to its field's type. Five of the views also get click listeners that forward to
 * target.onViewClicked, and each of those views is kept in a private field. unbind relies on those
 * fields to detach the listeners and null the target's fields, and it works once only.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;
import com.qualarex.attendance.widget.view.GridViewForScrollView;

public class OutApplyActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a null here means the bindings are already
     * cleared.
     */
    private OutApplyActivity target;

    /**
     * These five fields are kept only so that unbind can remove the click listeners later; each
     * holds one of the clickable views in the order they are bound below.
     */
    private View view2131230942;
    private View view2131231050;
    private View view2131231025;
    private View view2131230934;
    private View view2131231037;

    @UiThread
    public OutApplyActivity_ViewBinding(OutApplyActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found by ID.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutApplyActivity_ViewBinding(final OutApplyActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the exception thrown when the ID is absent
        // from the layout or the view has a different type.
        target.etDetails = Utils.findRequiredViewAsType(source, R.id.et_activity_out_reason, "field 'etDetails'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_out_reason_count, "field 'tvCount'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_activity_out, "field 'frameLayout'", FrameLayout.class);
        target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_activity_out_pics, "field 'gvPics'", GridViewForScrollView.class);
        target.gvPics2 = Utils.findRequiredViewAsType(source, R.id.gv_activity_out_pics_2, "field 'gvPics2'", GridViewForScrollView.class);
        target.gvManager = Utils.findRequiredViewAsType(source, R.id.gv_activity_out_manager, "field 'gvManager'", GridViewForScrollView.class);
        // For the clickable views, the lookup and the cast are separate steps so that the same
        // view object can fill the field, be kept for unbind and receive the listener.
        view = Utils.findRequiredView(source, R.id.tv_activity_out_locate, "field 'tvLocate' and method 'onViewClicked'");
        target.tvLocate = Utils.castView(view, R.id.tv_activity_out_locate, "field 'tvLocate'", TextView.class);
        view2131230942 = view;
        // ButterKnife's debouncing listener filters rapid repeated taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five clickable views call the same method with the tapped view as p0, so
                // that one handler serves the locate, start-time, end-time, add-manager and upload
                // controls.
                target.onViewClicked(p0);
            }
        });
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_out_begin, "field 'tvStartTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_begin, "field 'imStartPicker' and method 'onViewClicked'");
        target.imStartPicker = Utils.castView(view, R.id.ll_begin, "field 'imStartPicker'", LinearLayout.class);
        view2131231050 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_out_end, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_end, "field 'imEndPicker' and method 'onViewClicked'");
        target.imEndPicker = Utils.castView(view, R.id.ll_end, "field 'imEndPicker'", LinearLayout.class);
        view2131231025 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etDays = Utils.findRequiredViewAsType(source, R.id.et_activity_out_days, "field 'etDays'", EditText.class);
        view = Utils.findRequiredView(source, R.id.im_activity_out_pick_manager, "field 'imAddManager' and method 'onViewClicked'");
        target.imAddManager = Utils.castView(view, R.id.im_activity_out_pick_manager, "field 'imAddManager'", ImageView.class);
        view2131230934 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvStatusHint = Utils.findRequiredViewAsType(source, R.id.tv_activity_out_status, "field 'tvStatusHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_activity_out_upload, "field 'tvUpload' and method 'onViewClicked'");
        target.tvUpload = Utils.castView(view, R.id.tv_activity_out_upload, "field 'tvUpload'", TextView.class);
        view2131231037 = view;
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
        OutApplyActivity target = this.target;
        // A second call to unbind, or a call after the bindings are cleared, fails here instead of
        // dereferencing nulls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is dropped first, so any later call reaches the check above.
        this.target = null;

        // Nulling the fields means the activity no longer holds references into its view hierarchy
        // after unbinding.
        target.etDetails = null;
        target.tvCount = null;
        target.frameLayout = null;
        target.gvPics = null;
        target.gvPics2 = null;
        target.gvManager = null;
        target.tvLocate = null;
        target.tvStartTime = null;
        target.imStartPicker = null;
        target.tvEndTime = null;
        target.imEndPicker = null;
        target.etDays = null;
        target.imAddManager = null;
        target.tvStatusHint = null;
        target.tvUpload = null;

        // Each anonymous listener captured the final target, so removing it stops the views from
        // keeping the activity reachable.
        view2131230942.setOnClickListener(null);
        view2131230942 = null;
        view2131231050.setOnClickListener(null);
        view2131231050 = null;
        view2131231025.setOnClickListener(null);
        view2131231025 = null;
        view2131230934.setOnClickListener(null);
        view2131230934 = null;
        view2131231037.setOnClickListener(null);
        view2131231037 = null;
    }
}
