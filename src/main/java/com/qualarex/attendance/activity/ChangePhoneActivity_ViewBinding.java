/*
 * Connects ChangePhoneActivity to its layout with ButterKnife. The constructor finds each required
 * view, stores it in the activity's fields, and sends clicks on the save button and the send-code
 * text to a single onViewClicked handler. unbind undoes all of it, and can run only once.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    /**
     * A null target means unbind has already run.
     */
    private ChangePhoneActivity target;

    /**
     * Held only so unbind can remove the save button's click listener; the next field does the
     * same for the send-code text.
     */
    private View view2131427370;
    private View view2131427369;

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
        // Searches from the window's decor view, so the activity must have set its content view
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description names the field and method
        // in that error.
        view = Utils.findRequiredView(source, R.id.btn_modify_pwd_save, "field 'btnModifyPwdSave' and method 'onViewClicked'");
        target.btnModifyPwdSave = Utils.castView(view, R.id.btn_modify_pwd_save, "field 'btnModifyPwdSave'", Button.class);
        view2131427370 = view;
        // The debouncing listener ignores further clicks until the main thread resets it, so a
        // quick double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'etPhoneNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send_verify_code, "field 'tvSendCode' and method 'onViewClicked'");
        target.tvSendCode = Utils.castView(view, R.id.tv_send_verify_code, "field 'tvSendCode'", TextView.class);
        view2131427369 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etCodeNum = Utils.findRequiredViewAsType(source, R.id.et_confirm_phone, "field 'etCodeNum'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneActivity target = this.target;
        // Calling unbind twice throws instead of failing later on the nulled fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.btnModifyPwdSave = null;
        target.etPhoneNum = null;
        target.tvSendCode = null;
        target.etCodeNum = null;

        view2131427370.setOnClickListener(null);
        view2131427370 = null;
        view2131427369.setOnClickListener(null);
        view2131427369 = null;
    }
}
