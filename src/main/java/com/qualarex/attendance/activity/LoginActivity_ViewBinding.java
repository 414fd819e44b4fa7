/*
 * Connects LoginActivity to its layout. The head image and the user and password fields are stored
 * without listeners. The forget-password text, the login button and the register text each forward
 * clicks to the same onViewClicked, so that handler must branch on the view passed in. unbind
 * nulls all six fields, removes the three listeners and throws on a second call.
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

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; checked at the start of unbind.
     */
    private LoginActivity target;

    /**
     * Each of these three holds one clickable view so unbind can detach its listener.
     */
    private View view2131427396;
    private View view2131427395;
    private View view2131427397;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the decor view as the search root, which needs the content view set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Missing ids or views of the wrong type throw here, naming the field in the message.
        target.ivLoginHead = Utils.findRequiredViewAsType(source, R.id.iv_login_head, "field 'ivLoginHead'", ImageView.class);
        target.etLoginUser = Utils.findRequiredViewAsType(source, R.id.et_login_user, "field 'etLoginUser'", EditText.class);
        target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etLoginPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "field 'tvLoginForgetPwd' and method 'onViewClicked'");
        target.tvLoginForgetPwd = Utils.castView(view, R.id.tv_login_forget_pwd, "field 'tvLoginForgetPwd'", TextView.class);
        view2131427396 = view;
        // Debouncing ignores extra clicks until the main thread posts the reset, so a quick double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        view2131427395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_register, "field 'tvLoginRegister' and method 'onViewClicked'");
        target.tvLoginRegister = Utils.castView(view, R.id.tv_login_register, "field 'tvLoginRegister'", TextView.class);
        view2131427397 = view;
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
        LoginActivity target = this.target;
        // A second unbind throws rather than reaching the null fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.ivLoginHead = null;
        target.etLoginUser = null;
        target.etLoginPwd = null;
        target.tvLoginForgetPwd = null;
        target.btnLogin = null;
        target.tvLoginRegister = null;

        // Listeners are detached after the fields are cleared; each one held the target through
        // its anonymous class.
        view2131427396.setOnClickListener(null);
        view2131427396 = null;
        view2131427395.setOnClickListener(null);
        view2131427395 = null;
        view2131427397.setOnClickListener(null);
        view2131427397 = null;
    }
}
