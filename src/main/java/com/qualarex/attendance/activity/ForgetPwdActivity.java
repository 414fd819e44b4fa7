/*
 * Checks a phone verification code, then signs the user in with the new password they entered. The
 * send link validates the number, requests a code and starts a 60-second countdown that disables
 * the link. The next button checks that all four fields are filled and the passwords match. It
 * then chains verifyCode, loginRequest and handleLogin. loginRequest stores the token; handleLogin
 * fetches the user info, saves the login details and opens MainActivity. Each step shows a toast
 * and stops on failure.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.attendance.R;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.TokenBean;
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.entity.response.UserInfoResponse;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;
import com.qualarex.attendance.utils.network.NetStateUtils;
import com.qualarex.attendance.utils.regex.RegexUtils;
import com.qualarex.attendance.utils.timer.DownTimer;
import com.qualarex.attendance.utils.timer.DownTimerListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwdActivity extends BaseActivity implements DownTimerListener {

  @BindView(R.id.tv_register_send_code)
  TextView tvSendCode;
  @BindView(R.id.btn_register_next)
  Button btnRegisterNext;
  @BindView(R.id.et_forget_phone)
  EditText etPhoneNum;
  @BindView(R.id.et_forget_code)
  EditText etForgetCode;
  @BindView(R.id.et_forget_new_pwd)
  EditText etForgetNewPwd;
  @BindView(R.id.et_forget_affirm_pwd)
  EditText etForgetAffirmPwd;

  private SpannableStringBuilder codeBuilder;

  /**
   * Set in init, before any click or network callback reads it.
   */
  private Context mContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forget_pwd);
    ButterKnife.bind(this);
    init();
    initTitle();
    initListeners();
  }

  private void init() {
    mContext = this;
  }

  private void initTitle() {
    getTvTitleMiddle().setText("忘记密码");
  }

  private void initListeners() {
    etPhoneNum.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables the send link once the field has any text. Clearing the field does not disable
        // it here; sendCode rejects an empty number instead.
        if (s.length() > 0) {
          tvSendCode.setEnabled(true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick({R.id.tv_register_send_code, R.id.btn_register_next})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_register_send_code:
        sendCode(etPhoneNum.getText().toString().trim());
        break;
      case R.id.btn_register_next:
        // Runs the field checks and, if all pass, the verify-then-login chain.
        login();
        break;
    }
  }

  /**
   * 登录操作
   */
  private void login() {
    String phoneNumber = etPhoneNum.getText().toString().trim();
    String code=etForgetCode.getText().toString().trim();
    String newPwd = etForgetNewPwd.getText().toString().trim();
    String confirmPwd = etForgetAffirmPwd.getText().toString().trim();
    // Checks run in this order: phone, code, new password, confirmation, then equality. Only the
    // first failing check shows its message; for example, an empty code with a filled phone shows
    // code_not_null.
    if (!TextUtils.isEmpty(phoneNumber)) {
      if (!TextUtils.isEmpty(code)) {
        if (!TextUtils.isEmpty(newPwd)) {
          if (!TextUtils.isEmpty(confirmPwd)) {
             if (confirmPwd.equals(newPwd)){
              verifyCode(phoneNumber,code,newPwd);
            } else {
              ToastUtil.shortToast(mContext, getResource(mContext, R
                .string.register_unequal_ph));
            }
          } else {
            ToastUtil.shortToast(mContext, getResource(mContext, R.string
              .confirm_not_null));
          }
        } else {
          ToastUtil.shortToast(mContext, getResource(mContext, R.string
            .register_not_null));
        }
      } else {
        ToastUtil.shortToast(mContext, getResource(mContext, R.string.code_not_null));
      }
    } else {
      ToastUtil.shortToast(mContext, getResource(mContext, R.string.register_ph_not_null));
    }
  }

  private String getResource(Context context, int resId) {
    return context.getResources().getString(resId);
  }

  /**
   * 登录请求
   */
  private void loginRequest(final String userPhone, final String userPwd) {
    LoadingDialog.show(mContext);
    // Password grant with the phone number as the user name.
    App.kqApi.getToken(userPhone, userPwd, "password")
      .enqueue(new Callback<TokenBean>() {
        @Override
        public void onResponse(Call<TokenBean> call, Response<TokenBean>
          response) {
          LoadingDialog.dismiss(mContext);
          if (response.isSuccessful()) {
            TokenBean body = response.body();
            // A successful reply with a null body closes the dialog and does nothing more.
            if (body != null) {
              String access_token = body.getAccess_token();
              String token_type = body.getToken_type();
              // Saved as type and token joined by a space, for example "Bearer abc" for type
              // Bearer and token abc. handleLogin and later requests send this string as the
              // token.
              UtilSP.put(mContext, "token", token_type + " " + access_token);
              handleLogin(userPhone, userPwd);
            }
          } else {
            ToastUtil.shortToast(mContext, getResource(mContext, R.string
              .login_fail));
          }
        }

        @Override
        public void onFailure(Call<TokenBean> call, Throwable t) {
          LoadingDialog.dismiss(mContext);
          ToastUtil.shortToast(mContext, getResource(mContext, R.string
            .login_fail));
          // On a network failure the app opens LoginActivity while this screen stays on the back
          // stack.
          startLoginActivity();
        }
      });
  }

  /**
   * 处理登录
   */
  private void handleLogin(final String userPhone, final String userPwd) {
    // Reads the token that loginRequest has just saved.
    String token = (String) UtilSP.get(mContext, "token", "");
    App.kqApi.userInfo(token).enqueue(new Callback<UserInfoResponse>() {
      @Override
      public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
        if (response.isSuccessful()) {
          // The phone, password and autoLogin flag are saved only after the user-info request
          // succeeds.
          UtilSP.put(mContext, "loginPhone", userPhone);
          UtilSP.put(mContext, "loginPwd", userPwd);
          UtilSP.put(mContext, "autoLogin", true);
          if (response.body() != null) {
            UtilSP.put(mContext, "memberId", response.body().getId());
          }
          ToastUtil.shortToast(mContext, "登陆成功");
          startMainActivity();
          // Finishing after MainActivity starts means Back does not return to this form.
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

  private void sendCode(String pNumber) {
    if (!TextUtils.isEmpty(pNumber)) {
      // The number must pass RegexUtils' mobile format check before any request is sent.
      if (RegexUtils.isMobileNumber(pNumber)) {
        sendRegisterCode(pNumber);
      } else {
        ToastUtil.shortToast(mContext, getResource(mContext, R.string.register_wrong_format));
      }
    } else {
      ToastUtil.shortToast(mContext, getResource(mContext, R.string.register_enter_ph));
    }
  }

  /**
   * 点击发送注册验证码
   */
  private void sendRegisterCode(String mobileNumber) {
    // When offline, no request is made and only the no_network toast is shown.
    if (NetStateUtils.isNetworkConnected(mContext)) {
      LoadingDialog.show(mContext);
      App.kqApi.sendRegisterCode(mobileNumber).enqueue(new Callback<EmptyResponse>() {
        @Override
        public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
          LoadingDialog.dismiss(mContext);
          if (response.isSuccessful()) {
            ToastUtil.shortToast(mContext, "验证码发送成功");
            // The countdown starts only after the server accepts the request, so a failed send
            // leaves the link usable.
            countDown();
          } else {
            ToastUtil.shortToast(mContext, getResource(mContext,
              R.string.send_code_again));
          }
        }

        @Override
        public void onFailure(Call<EmptyResponse> call, Throwable t) {
          LoadingDialog.dismiss(mContext);
          ToastUtil.shortToast(mContext, getResource(mContext, R.string.send_code_again));
        }
      });
    } else {
      ToastUtil.shortToast(mContext, getResource(mContext, R.string.no_network));
    }
  }

  /**
   * No loading dialog is shown here; loginRequest shows its own once the code is accepted.
   */
  private void verifyCode(final String phoneNumber, String code, final String pwd){
    App.kqApi.verifyCode(phoneNumber,code).enqueue(
      new Callback<EmptyResponse>() {
        @Override
        public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
          if (response.isSuccessful()) {
           loginRequest(phoneNumber,pwd);
          } else {
            ToastUtil.shortToast(mContext, "验证码验证失败");
          }
        }

        @Override
        public void onFailure(Call<EmptyResponse> call, Throwable t) {
          ToastUtil.shortToast(mContext, "验证码验证失败");
        }
      });
  }

  /**
   * 自定义倒计时
   */
  private void countDown() {
    DownTimer downTimer = new DownTimer();
    downTimer.setListener(this);
    // 60 * 1000L is 60000 ms; onTick and onFinish on this activity drive the link text.
    downTimer.startDown(60 * 1000L);
  }


  @Override
  public void onTick(long millisUntilFinished) {
    tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
    // Integer division drops the fraction; for example, 42500 ms left displays "42s".
    tvSendCode.setText(String.valueOf((millisUntilFinished / 1000)) + "s");
    // Disabled on every tick so a second code cannot be requested during the countdown.
    tvSendCode.setEnabled(false);
    etPhoneNum.clearFocus();

  }

  @Override
  public void onFinish() {
    tvSendCode.setText(R.string.send_verification_code);
    // The link is re-enabled only if the field still holds a valid mobile number. Otherwise it
    // turns grey, is disabled, and any underline spans are cleared.
    if (RegexUtils.isMobileNumber(etPhoneNum.getText().toString())) {
      changeCodeTextColor();
      tvSendCode.setEnabled(true);

    } else {
      tvSendCode.setTextColor(getResources().getColor(R.color.hint_color));
      tvSendCode.setEnabled(false);
      if (codeBuilder != null) {
        codeBuilder.clearSpans();
      }
    }
  }

  /**
   * 变更验证码字体颜色
   */
  private void changeCodeTextColor() {
    String verifyCode = tvSendCode.getText().toString();
    // Underlines the whole label that onFinish just restored, from index 0 to its length.
    codeBuilder = new SpannableStringBuilder(verifyCode);
    codeBuilder.setSpan(new UnderlineSpan(), 0, verifyCode.length(), Spanned
      .SPAN_INCLUSIVE_INCLUSIVE);
    tvSendCode.setText(codeBuilder);
    tvSendCode.setEnabled(true);
    tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
    tvSendCode.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * 启动主页面
   */
  private void startMainActivity() {
    Intent main = new Intent(this, MainActivity.class);
    startActivity(main);
  }

  /**
   * 启动登录页面
   */
  private void startLoginActivity() {
    Intent login = new Intent(this, LoginActivity.class);
    startActivity(login);
  }
}
