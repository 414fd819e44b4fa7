/*
 * Handles login. A click on the login button checks that phone and password are non-empty, then
 * requests a token and stores "type token" in preferences under "token". Next, handleLogin reads
 * that stored token back and fetches user info. Only when that call succeeds are the credentials,
 * the autoLogin flag and the member id saved and MainActivity opened. The other two links open the
 * forgot-password and register screens. Back also finishes every activity tracked by App.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.attendance.R;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.TokenBean;
import com.qualarex.attendance.entity.response.UserInfoResponse;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录类
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_login_head)
    ImageView ivLoginHead;
    @BindView(R.id.et_login_user)
    EditText etLoginUser;
    @BindView(R.id.et_login_pwd)
    EditText etLoginPwd;
    @BindView(R.id.tv_login_forget_pwd)
    TextView tvLoginForgetPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login_register)
    TextView tvLoginRegister;
    // 程序中引用的context
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle();
        ButterKnife.bind(this);

    }

    /**
     * Runs before any click can arrive, so mContext is set before the callbacks use it.
     */
    private void initTitle() {
        mContext = this;
        // Hides the shared title bar. This must follow setContentView, or findViewById returns
        // null.
        View titleBar = findViewById(R.id.rl_activity_base);
        titleBar.setVisibility(View.GONE);
    }


    @OnClick({R.id.tv_login_forget_pwd, R.id.btn_login, R.id.tv_login_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.btn_login://登陆
                // Both values are trimmed, so input of only spaces counts as empty and is
                // rejected.
                String phone = etLoginUser.getText().toString().trim();
                String pwd = etLoginPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                    ToastUtil.shortToast(mContext, "用户名或密码不能为空！");
                    return;
                }
                loginRequest(phone, pwd);
                break;
            case R.id.tv_login_register://注册
                startActivity(new Intent(this, RegisterUserActivity2.class));
                break;
        }
    }

    /**
     * 主动登录请求
     */
    private void loginRequest(final String phone, final String pwd) {

        // Every branch of both callbacks dismisses this dialog, so it never stays open after the
        // request ends.
        LoadingDialog.show(mContext);
        App.kqApi.getToken(phone,pwd, "password")
                .enqueue(new Callback<TokenBean>() {
                    @Override
                    public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                        LoadingDialog.dismiss(mContext);

                        if (response.isSuccessful()) {
                            TokenBean body = response.body();

                            if (body != null) {
                                String access_token = body.getAccess_token();

                                // Stores the token type and access token joined by one space, e.g.
                                // type T and token X give "T X". Later requests send this whole
                                // string as their token.
                                UtilSP.put(mContext, "token",
                                        body.getToken_type() + " " +access_token);

                                // handleLogin reads the token back from preferences rather than
                                // taking it as a parameter, so this put has to come first.
                                handleLogin(phone, pwd);

                            } else {
                                ToastUtil.shortToast(mContext, "登录失败，请重新登录");
                            }
                        } else {
                            ToastUtil.shortToast(mContext, "登录失败，请重新登录");
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenBean> call, Throwable t) {
                        LoadingDialog.dismiss(mContext);
                        t.printStackTrace();
                        ToastUtil.shortToast(mContext, "登录失败，请重新登录");
                    }
                });
    }

    /**
     * 处理登录信息
     */
    private void handleLogin(final String phone, final String pwd) {
        String token = (String) UtilSP.get(mContext,"token", "");

        App.kqApi.userInfo(token)
                .enqueue(new Callback<UserInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserInfoResponse> call,
                                           Response<UserInfoResponse> response) {
                        // A token may already be stored at this point. Credentials and autoLogin
                        // are written only once the user-info call succeeds.
                        if (response.isSuccessful()) {
                            UtilSP.put(mContext, "loginPhone", phone);
                            UtilSP.put(mContext, "loginPwd", pwd);
                            UtilSP.put(mContext, "autoLogin", true);

                            // A null body skips memberId, but login still proceeds to the main
                            // screen.
                            if (response.body()!=null){
                                UtilSP.put(mContext,"memberId",response.body().getId());
                            }

                            ToastUtil.shortToast(mContext, "登陆成功");
                            startActivity(new Intent(mContext,MainActivity.class));
                            // Finishing removes the login screen from the back stack.
                            finish();
                        } else {
                            ToastUtil.shortToast(mContext, "登录失败，请重新登录");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {

                        ToastUtil.shortToast(mContext, "登录失败，请重新登录");
                    }
                });

    }

    @Override
    public void onBackPressed() {

       // After the default back handling, App.finishAllActivity closes any other open screens.
       super.onBackPressed();
        ((App) getApplication()).finishAllActivity();

    }
}
