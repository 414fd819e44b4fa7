/*
 * Lets a logged-in user change the password. onViewClicked validates the three trimmed fields and,
 * if they pass, modifyPwdRequest sends them with the saved token. On success the saved password is
 * blanked, auto login is turned off and the login screen opens. A loading dialog covers the
 * request, and each callback dismisses it.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.attendance.R;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity {

    /**
     * Extra key and value passed to LoginActivity when this screen sends the user back to log in.
     */
    private static final String INTENT_TAG = "complete";
    private static final int FROM_INTENT_MINE = 1;

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.btn_modify_pwd_commit)
    Button btnModifyPwdCommit;
    /**
     * The activity itself, kept for use inside the Retrofit callbacks, where this refers to the
     * callback.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        mContext = this;
        initTitle();
    }

    private void initTitle() {
        getTvTitleMiddle().setText("修改密码");
    }

    @OnClick(R.id.btn_modify_pwd_commit)
    public void onViewClicked(View view) {
        // Trimmed, so surrounding spaces do not count: " abc12 " becomes "abc12", which is five
        // characters.
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();

        // Checks run in order and only the first failure is shown. For example, new "12345" with
        // confirm "12345" passes the match check and stops at the length check.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.shortToast(this, "请输入原密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.shortToast(this, "请输入新密码");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.shortToast(this, "请输入确认密码");
        } else if (!confirmPwd.equals(newPwd)) {
            ToastUtil.shortToast(this, "两次密码输入不一致");
        } else if (newPwd.length() < 6) {
            ToastUtil.shortToast(this, "密码至少为6位");
        } else {
            modifyPwdRequest(oldPwd, newPwd, confirmPwd);
        }
    }

    private void modifyPwdRequest(String oldPwd, String newPwd, String confirmPwd) {
        // Empty string when no token was saved; it is sent as it is.
        String token = (String) UtilSP.get(this, "token", "");
        LoadingDialog.show(mContext);
        App.kqApi.modifyPwd(token, oldPwd, newPwd, confirmPwd).enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                LoadingDialog.dismiss(mContext);
                // Success is decided by the HTTP status alone; the body is not read.
                if (response.isSuccessful()) {
                    ToastUtil.shortToast(mContext, "修改密码成功，请重新登录");
                    // 保存的密码已失效，不再自动登录
                    UtilSP.put(mContext, "loginPwd", "");
                    UtilSP.put(mContext, "autoLogin", false);
                    // LoginActivity receives "complete" = 1 through INTENT_TAG and
                    // FROM_INTENT_MINE.
                    startLoginActivity();
                } else {
                    ToastUtil.shortToast(mContext, "修改密码失败");
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "修改密码失败");
            }
        });
    }

    private void startLoginActivity() {
        Intent login = new Intent(this, LoginActivity.class);
        login.putExtra(INTENT_TAG, FROM_INTENT_MINE);
        startActivity(login);
    }
}
