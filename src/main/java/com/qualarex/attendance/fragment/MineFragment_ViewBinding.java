package com.qualarex.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

/**
 * Connects a MineFragment's thirteen view fields to views in its layout and sends clicks on nine
 * of them to one onViewClicked(View) method. That method receives the clicked view and must tell
 * the rows apart itself. The constructor runs on the UI thread, finds each view by id and throws
 * if any is missing or has the wrong type. unbind nulls every field and detaches every listener,
 * and may be called only once.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind, which uses null to detect a second call.
     */
    private MineFragment target;

    /**
     * One field per clickable view, nine in all, matching the nine listeners. They are kept so
     * unbind can still reach the views after the fragment's own fields are nulled.
     */
    private View view2131427528;
    private View view2131427531;
    private View view2131427532;
    private View view2131427533;
    private View view2131427534;
    private View view2131427535;
    private View view2131427536;
    private View view2131427538;
    private View view2131427539;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // Views without a click handler use one call that both looks up and casts.
        target.tvMineFragmentTitle = Utils.findRequiredViewAsType(source, R.id.tv_mine_fragment_title, "field 'tvMineFragmentTitle'", TextView.class);
        // Clickable views are found untyped first, so the same View can be cast into the fragment
        // field and also stored here for the listener.
        view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon' and method 'onViewClicked'");
        target.ivUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
        view2131427528 = view;
        // Debouncing drops a repeat click that arrives before the first is handled, so a double
        // tap on the avatar acts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, so every listener passes the fragment what it needs to
                // tell this avatar apart from the other rows.
                target.onViewClicked(p0);
            }
        });
        // Name and department texts are display-only and get no listener.
        target.tvMimeUserName = Utils.findRequiredViewAsType(source, R.id.tv_mime_user_name, "field 'tvMimeUserName'", TextView.class);
        target.tvMimeUserBelong = Utils.findRequiredViewAsType(source, R.id.tv_mime_user_belong, "field 'tvMimeUserBelong'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_supple_person_info, "field 'ivSupplePersonInfo' and method 'onViewClicked'");
        target.ivSupplePersonInfo = Utils.castView(view, R.id.iv_supple_person_info, "field 'ivSupplePersonInfo'", ImageView.class);
        view2131427531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The cache text only shows a value. The clearing action belongs to the clear-cache row
        // bound further down.
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_mine_cache, "field 'tvCache'", TextView.class);
        // The approval, outing, password, phone, cache, about and exit rows all repeat the same
        // pattern: find, cast, store, then attach a debouncing listener.
        view = Utils.findRequiredView(source, R.id.rl_mime_approval, "field 'rlMimeApproval' and method 'onViewClicked'");
        target.rlMimeApproval = Utils.castView(view, R.id.rl_mime_approval, "field 'rlMimeApproval'", RelativeLayout.class);
        view2131427532 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_out, "field 'rlMyOut' and method 'onViewClicked'");
        target.rlMyOut = Utils.castView(view, R.id.rl_my_out, "field 'rlMyOut'", RelativeLayout.class);
        view2131427533 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_modify_pwd, "field 'rlModifyPwd' and method 'onViewClicked'");
        target.rlModifyPwd = Utils.castView(view, R.id.rl_modify_pwd, "field 'rlModifyPwd'", RelativeLayout.class);
        view2131427534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_change_phone, "field 'rlChangePhone' and method 'onViewClicked'");
        target.rlChangePhone = Utils.castView(view, R.id.rl_change_phone, "field 'rlChangePhone'", RelativeLayout.class);
        view2131427535 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'onViewClicked'");
        target.rlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
        view2131427536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
        target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
        view2131427538 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last clickable row. Its stored view is the last one unbind detaches.
        view = Utils.findRequiredView(source, R.id.rl_exit, "field 'rlExit' and method 'onViewClicked'");
        target.rlExit = Utils.castView(view, R.id.rl_exit, "field 'rlExit'", RelativeLayout.class);
        view2131427539 = view;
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
        // A local copy lets the fields be nulled after this.target is cleared.
        MineFragment target = this.target;
        if (target == null) {
            // Calling unbind again after the bindings are cleared throws.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        // Nulling the fragment's fields means the fragment no longer references views from a
        // layout that has been torn down.
        target.tvMineFragmentTitle = null;
        target.ivUserIcon = null;
        target.tvMimeUserName = null;
        target.tvMimeUserBelong = null;
        target.ivSupplePersonInfo = null;
        target.tvCache = null;
        target.rlMimeApproval = null;
        target.rlMyOut = null;
        target.rlModifyPwd = null;
        target.rlChangePhone = null;
        target.rlClearCache = null;
        target.rlAbout = null;
        target.rlExit = null;

        // Each anonymous listener captures target. Removing them in turn drops every view's
        // reference to the fragment, and nulling the stored views releases them from this binding.
        view2131427528.setOnClickListener(null);
        view2131427528 = null;
        view2131427531.setOnClickListener(null);
        view2131427531 = null;
        view2131427532.setOnClickListener(null);
        view2131427532 = null;
        view2131427533.setOnClickListener(null);
        view2131427533 = null;
        view2131427534.setOnClickListener(null);
        view2131427534 = null;
        view2131427535.setOnClickListener(null);
        view2131427535 = null;
        view2131427536.setOnClickListener(null);
        view2131427536 = null;
        view2131427538.setOnClickListener(null);
        view2131427538 = null;
        view2131427539.setOnClickListener(null);
        view2131427539 = null;
    }
}
