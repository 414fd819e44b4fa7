/*
 * Connects ForgetPwdActivity to its layout. The send-code text and the next button both forward
 * clicks to onViewClicked, which must tell them apart by the view it receives. Four edit fields
 * for the phone, code, new password and confirmation are stored without listeners. unbind clears
 * every field and detaches both listeners, and can run only once.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value is how a repeated unbind is detected.
     */
    private ForgetPwdActivity target;

    private View view2131427384;
    private View view2131427387;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        // The send-code and next views use register-layout ids, so the activity's layout must
        // include views with those ids or binding throws.
        view = Utils.findRequiredView(source, R.id.tv_register_send_code, "field 'tvSendCode' and method 'onViewClicked'");
        target.tvSendCode = Utils.castView(view, R.id.tv_register_send_code, "field 'tvSendCode'", TextView.class);
        view2131427384 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register_next, "field 'btnRegisterNext' and method 'onViewClicked'");
        target.btnRegisterNext = Utils.castView(view, R.id.btn_register_next, "field 'btnRegisterNext'", Button.class);
        view2131427387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType finds and casts in one step; a view of another class fails with
        // the quoted field name.
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'etPhoneNum'", EditText.class);
        target.etForgetCode = Utils.findRequiredViewAsType(source, R.id.et_forget_code, "field 'etForgetCode'", EditText.class);
        target.etForgetNewPwd = Utils.findRequiredViewAsType(source, R.id.et_forget_new_pwd, "field 'etForgetNewPwd'", EditText.class);
        target.etForgetAffirmPwd = Utils.findRequiredViewAsType(source, R.id.et_forget_affirm_pwd, "field 'etForgetAffirmPwd'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.tvSendCode = null;
        target.btnRegisterNext = null;
        target.etPhoneNum = null;
        target.etForgetCode = null;
        target.etForgetNewPwd = null;
        target.etForgetAffirmPwd = null;

        // Removing the listeners drops the anonymous handlers that hold the activity.
        view2131427384.setOnClickListener(null);
        view2131427384 = null;
        view2131427387.setOnClickListener(null);
        view2131427387 = null;
    }
}
