/*
 * Connects ModifyPwdActivity to its layout. Three password fields are stored, and the commit
 * button is stored and forwards clicks to onViewClicked. unbind clears these and removes the
 * listener, and can run only once.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
    private ModifyPwdActivity target;

    /**
     * Holds the commit button so unbind can remove its listener.
     */
    private View view2131427405;

    @UiThread
    public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
        // Binds against the decor view, so setContentView must come first, as ModifyPwdActivity
        // does before calling ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not an EditText.
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_modify_pwd_commit, "field 'btnModifyPwdCommit' and method 'onViewClicked'");
        target.btnModifyPwdCommit = Utils.castView(view, R.id.btn_modify_pwd_commit, "field 'btnModifyPwdCommit'", Button.class);
        view2131427405 = view;
        // Debounced: repeated taps before the main thread resets the listener are ignored, so one
        // tap submits once.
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
        ModifyPwdActivity target = this.target;
        // A null target means the bindings were already cleared; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etConfirmPwd = null;
        target.btnModifyPwdCommit = null;

        view2131427405.setOnClickListener(null);
        view2131427405 = null;
    }
}
