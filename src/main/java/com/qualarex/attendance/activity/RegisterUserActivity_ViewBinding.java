/*
 * Connects RegisterUserActivity to its layout. The constructor looks up each required view under a
 * root view and assigns it to the matching activity field. Three of those views are clickable: the
 * send-code view, the select button and the Next button. All three route clicks to the one
 * onViewClicked handler and are also kept here, so unbind can later detach their listeners and
 * clear every field it set.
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

public class RegisterUserActivity_ViewBinding implements Unbinder {
    private RegisterUserActivity target;

    private View view2131624089;
    private View view2131624181;
    private View view2131624093;

    @UiThread
    public RegisterUserActivity_ViewBinding(RegisterUserActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterUserActivity_ViewBinding(final RegisterUserActivity target, View source) {
        this.target = target;

        View view;
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etPhoneNum'", EditText.class);
        // A required lookup fails if the id is missing from the layout rather than leaving the
        // field null. The view is both cast into tvSendCode and stored in view2131624089 for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_register_send_code, "field 'tvSendCode' and method 'onViewClicked'");
        target.tvSendCode = Utils.castView(view, R.id.tv_register_send_code, "field 'tvSendCode'", TextView.class);
        view2131624089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etCodeNum = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etCodeNum'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etPwd'", EditText.class);
        // The select button also routes to onViewClicked, so the activity's handler has to branch
        // on this id as well as on the other two.
        view = Utils.findRequiredView(source, R.id.btn_register_select, "field 'btnSelectPic' and method 'onViewClicked'");
        target.btnSelectPic = Utils.castView(view, R.id.btn_register_select, "field 'btnSelectPic'", Button.class);
        view2131624181 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two image views get no listeners, so they are only assigned to fields and not stored
        // in this object.
        target.ivIdentity = Utils.findRequiredViewAsType(source, R.id.iv_register_identity, "field 'ivIdentity'", ImageView.class);
        target.ivProgressbar = Utils.findRequiredViewAsType(source, R.id.iv_register_progressbar, "field 'ivProgressbar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_register_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_register_next, "field 'btnNext'", Button.class);
        view2131624093 = view;
        // All three clickable views use a debouncing listener, so closely repeated taps are
        // filtered before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etRepeatPwd = Utils.findRequiredViewAsType(source, R.id.et_repeat_pwd, "field 'etRepeatPwd'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterUserActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be undone only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.etPhoneNum = null;
        target.tvSendCode = null;
        target.etCodeNum = null;
        target.etPwd = null;
        target.btnSelectPic = null;
        target.ivIdentity = null;
        target.ivProgressbar = null;
        target.btnNext = null;
        target.etRepeatPwd = null;

        // Each stored clickable view has its listener removed, so it no longer calls into the
        // activity after unbinding.
        view2131624089.setOnClickListener(null);
        view2131624089 = null;
        view2131624181.setOnClickListener(null);
        view2131624181 = null;
        view2131624093.setOnClickListener(null);
        view2131624093 = null;
    }
}
