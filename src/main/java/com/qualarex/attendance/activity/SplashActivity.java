/*
 * Decides at launch between logging in automatically with saved credentials and handing over to
 * the login screen. With the stored autoLogin flag set, loginRequest fetches a token and stores it
 * in preferences. handleLogin then reads that stored token back to load the user profile, and only
 * when both calls succeed are the credentials and memberId saved and MainActivity opened. Failures
 * show a toast and lead to LoginActivity, and each path that navigates also finishes this
 * activity.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.qualarex.attendance.R;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.TokenBean;
import com.qualarex.attendance.entity.response.UserInfoResponse;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>欢迎页面</p>
 */

public class SplashActivity extends BaseActivity {
    /**
     * Set in initTitle and used by the network callbacks, which run after onCreate returns.
     */
    private Context mContext;
    /**
     * Sent to LoginActivity under INTENT_TAG so that screen can tell it was opened from here.
     */
    private final static int FROM_INTENT_SPLASH = 1;//从splash进入
    //请求到登录界面传递数据的标识 （通过getIntent拿到FROM_INTENT_SPLASH，确定这条请求是从哪个界面发出的）
    private static final String INTENT_TAG = "complete";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initTitle();
        initEvent();
    }

    /**
     * 标题的初始化，（注：由于是欢迎页面，所以要把BaseActivity设置为GONE）
     */
    private void initTitle() {
        mContext = this;
        // Hides the base title bar container from BaseActivity's layout.
        findViewById(R.id.rl_activity_base).setVisibility(View.GONE);
    }

    /**
     * 监听事件的初始化（注：由于本类没有任何按钮点击事件需要设置，所以只需要在这里获取数据即可）
     */
    private void initEvent() {

        // autoLogin defaults to false, so a first launch goes straight to the login screen.
        boolean autoLogin = (boolean) UtilSP.get(this, "autoLogin", false);
        String phone = (String) UtilSP.get(this, "loginPhone", "");
        String pwd = (String) UtilSP.get(this, "loginPwd", "");
        if (autoLogin) {//自动登录
            loginRequest(phone, pwd);
        } else {//手动登录
            startLoginActivity();
        }
    }

    /**
     * 与服务器交互，获取token（未登陆过、未注册，网络不畅等与服务器交互失败的情况，直接跳转登录界面，由用户进行手动登录）
     *
     * @param userName 账号
     * @param userPwd  密码
     */
    private void loginRequest(final String userName, final String userPwd) {
        // Sends the saved phone and password with the literal "password" argument. enqueue runs
        // the call asynchronously, and Retrofit on Android delivers the callbacks on the main
        // thread.
        Call<TokenBean> call = App.kqApi.getToken(userName, userPwd, "password");
        call.enqueue(new Callback<TokenBean>() {
            @Override
            public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                if (response.isSuccessful()) {
                    // A successful response with an empty body reaches neither branch, so no
                    // navigation happens.
                    if (response.body() != null) {
                        TokenBean body = response.body();
                        String access_token = body.getAccess_token();
                        // Stored as type, a space, then the token; type "Bearer" with token "abc"
                        // gives "Bearer abc", which handleLogin reads back.
                        UtilSP.put(mContext, "token", body.getToken_type() + " " + access_token);
                        handleLogin(userName, userPwd);

                    }
                } else {
                    ToastUtil.shortToast(SplashActivity.this, "\u767b\u5f55\u5931\u8d25");
                    // An error response opens LoginActivity directly, without the INTENT_TAG extra
                    // that startLoginActivity adds.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<TokenBean> call, Throwable t) {
                ToastUtil.shortToast(SplashActivity.this, "\u767b\u5f55\u5931\u8d25");
                startLoginActivity();

            }
        });
    }

    /**
     * 跳转到登录界面
     */
    private void startLoginActivity() {
        Intent login = new Intent(this, LoginActivity.class);
        login.putExtra(INTENT_TAG, FROM_INTENT_SPLASH);
        startActivity(login);
        finish();
    }

    private void handleLogin(final String userName, final String userPwd) {
        // Reads the token that loginRequest just saved, so this must run only after that put.
        String token = (String) UtilSP.get(mContext, "token", "");
        Call<UserInfoResponse> call = App.kqApi.userInfo(token);
        call.enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                if (response.isSuccessful()) {

                    // Credentials and the autoLogin flag are rewritten only after the profile call
                    // succeeds.
                    UtilSP.put(mContext, "loginPhone", userName);
                    UtilSP.put(mContext, "loginPwd", userPwd);
                    UtilSP.put(mContext, "autoLogin", true);
                    if (response.body() != null) {
                        // memberId is updated only when a body is present; otherwise any earlier
                        // value stays.
                        UtilSP.put(mContext, "memberId", response.body().getId());
                    }
                    ToastUtil.shortToast(mContext, "\u767b\u9646\u6210\u529f");
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                } else {
                    ToastUtil.shortToast(SplashActivity.this, "\u767b\u5f55\u5931\u8d25");
                    startLoginActivity();
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                // Network failures are logged and then handled like a refused login.
                t.printStackTrace();
                ToastUtil.shortToast(SplashActivity.this, "\u767b\u5f55\u5931\u8d25");
                startLoginActivity();
            }
        });
    }
}
