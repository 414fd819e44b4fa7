/*
 * Drives the sign-up screen as a chain of Retrofit calls through App.kqApi, where each callback
 * starts the next step. A send-code click runs phoneNumberExists, then sendRegisterCode, then the
 * countdown. A Next click validates the form, then runs verifyCode, getDepartsRequest,
 * handleRegister and registerRequest. The Next click copies the phone, code and both passwords
 * into fields that handleRegister reads later. The timer callbacks onTick and onFinish lock the
 * send-code text view and later restore it.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.entity.response.ExistRes;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;
import com.qualarex.attendance.utils.network.NetStateUtils;
import com.qualarex.attendance.utils.regex.RegexUtils;
import com.qualarex.attendance.utils.timer.DownTimer;
import com.qualarex.attendance.utils.timer.DownTimerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: 注册准备
 */

public class RegisterUserActivity2 extends BaseActivity implements DownTimerListener {

    private static final String INTENT_TAG = "complete";
    private static final int FROM_INTENT_REGISTER = 0;

    /**
     * Filled by ButterKnife.bind in onCreate; each bound view stays null until then, so nothing
     * may touch these fields earlier.
     */
    @BindView(R.id.et_register_phone)
    EditText etPhoneNum;
    @BindView(R.id.tv_register_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_register_code)
    EditText etCodeNum;
    @BindView(R.id.et_register_pwd)
    EditText etPwd;
    @BindView(R.id.btn_register_next)
    Button btnNext;
    @BindView(R.id.et_repeat_pwd)
    EditText etRepeatPwd;
    /**
     * Set to this activity in onCreate and used as the Context inside the Retrofit callbacks,
     * where a bare this would mean the anonymous Callback instead.
     */
    private Context mContext;
    /**
     * These four are copied from the form on each Next click and read later by handleRegister, so
     * a registration always uses the values from the latest Next click.
     */
    private String phoneNumber;
    private String code;
    private String pwd;
    private String repeatPwd;
    /**
     * Underlined label built by changeCodeTextColor; it is null until a countdown first ends with
     * a valid number, hence the null check in onFinish.
     */
    private SpannableStringBuilder codeBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, and bind before initListeners, because
        // the text watcher is added to the bound etPhoneNum.
        setContentView(R.layout.activity_register_user2);
        mContext = this;
        ButterKnife.bind(this);
        initTitle();
        initListeners();
    }

    private void initTitle() {
        getTvTitleMiddle().setText("注 册");
    }

    private void initListeners() {
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the send-code view, but clearing the field does not
                // disable it again, so the empty and format checks in onViewClicked still guard
                // the request.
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
        // Both clickable views share this handler, which branches on the view id.
        switch (view.getId()) {
            case R.id.tv_register_send_code:
                // On the send-code path, an empty field and a badly formatted number each stop
                // with their own toast. Only a number that passes RegexUtils goes on to the
                // registration check.
                String mobileNumber = etPhoneNum.getText().toString().trim();
                if (!TextUtils.isEmpty(mobileNumber)) {
                    if (RegexUtils.isMobileNumber(mobileNumber)) {
                        // 正则手机号格式
                        phoneNumberExists(mobileNumber);
                    } else {
                        ToastUtil.shortToast(this, "手机号码格式不正确");
                    }
                } else {
                    ToastUtil.shortToast(this, "请输入手机号码");
                }
                break;
            case R.id.btn_register_next:
                // 获取要注册的用户名字符串
                phoneNumber = etPhoneNum.getText().toString().trim();
                code = etCodeNum.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                repeatPwd = etRepeatPwd.getText().toString().trim();

                // Checks run in a fixed order, and the first failure shows its toast and stops:
                // phone present, phone format, code present, password present, confirmation
                // present, both equal, length at least 6. For example, "abc12" typed twice passes
                // the equality check but, at 5 characters, fails the length check, so verifyCode
                // is not called.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (RegexUtils.isMobileNumber(phoneNumber)) {
                        if (!TextUtils.isEmpty(code)) {
                            if (!TextUtils.isEmpty(pwd)) {
                                if (!TextUtils.isEmpty(etRepeatPwd.getText().toString().trim())) {
                                    if (repeatPwd.equals(pwd)) {
                                        if (pwd.length() < 6) {
                                            ToastUtil.shortToast(this, "密码至少为6位");
                                        } else {
                                            verifyCode(phoneNumber, code);
                                        }
                                    } else {
                                        ToastUtil.shortToast(this, "两次密码输入不一致");
                                    }
                                } else {
                                    ToastUtil.shortToast(this, "请输入确认密码");
                                }
                            } else {
                                ToastUtil.shortToast(this, "密码不能为空");
                            }
                        } else {
                            ToastUtil.shortToast(this, "请输入验证码");
                        }
                    } else {
                        ToastUtil.shortToast(this, "手机号格式不正确，请重新输入");
                    }
                } else {
                    ToastUtil.shortToast(this, "手机号码不能为空");
                }
                break;
        }
    }

    /**
     * 判断手机号是否已被注册接口
     */
    private void phoneNumberExists(final String phoneNumber) {
        // The number counts as taken only when the call succeeds with a non-null body whose
        // isResult() is true. A null body, a false result, an HTTP error or a network failure all
        // lead to sendRegisterCode.
        App.kqApi
                .phoneExists(phoneNumber)
                .enqueue(new Callback<ExistRes>() {
                    @Override
                    public void onResponse(Call<ExistRes> call, Response<ExistRes> response) {
                        if (response.isSuccessful()) {
                            ExistRes res = response.body();
                            if (res != null && res.isResult()) {
                                // 已被注册
                                ToastUtil.shortToast(mContext, "该手机号已被注册");
                            } else {
                                // 手机号未被注册
                                sendRegisterCode(phoneNumber);
                            }
                        } else {
                            // 请求失败，判定手机号未被注册
                            sendRegisterCode(phoneNumber);
                        }
                    }

                    @Override
                    public void onFailure(Call<ExistRes> call, Throwable t) {
                        // 请求失败，判定手机号未被注册，发送验证码
                        sendRegisterCode(phoneNumber);
                    }
                });
    }

    private void sendRegisterCode(String mobileNumber) {
        // Connectivity is checked first, so while offline no loading dialog is shown and no
        // request is made.
        if (NetStateUtils.isNetworkConnected(this)) {
            // The dialog is dismissed at the start of both callbacks, so every outcome of the call
            // closes it.
            LoadingDialog.show(mContext);
            App.kqApi
                    .sendRegisterCode(mobileNumber)
                    .enqueue(new Callback<EmptyResponse>() {
                        @Override
                        public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                            LoadingDialog.dismiss(mContext);
                            // Only an HTTP success starts the 60-second countdown; an error leaves
                            // the send-code view as it was, so the user can tap again.
                            if (response.isSuccessful()) {
                                // 发送注册成功
                                ToastUtil.shortToast(RegisterUserActivity2.this, "验证码发送成功");

                                // 显示倒计时
                                countDown();

                            } else {
                                ToastUtil.shortToast(RegisterUserActivity2.this, "验证码发送失败，请重新发送");
                            }
                        }

                        @Override
                        public void onFailure(Call<EmptyResponse> call, Throwable t) {
                            LoadingDialog.dismiss(mContext);
                            ToastUtil.shortToast(RegisterUserActivity2.this, "验证码发送失败，请重新发送");
                        }
                    });
        } else {
            ToastUtil.shortToast(this, "当前没有可用网络连接");
        }
    }

    /**
     * 验证验证码是否通过
     * @param phoneNumber
     * @param code
     */
    private void verifyCode(String phoneNumber, String code) {
        // No loading dialog is shown for this call. A successful response moves straight on to
        // getDepartsRequest, and any HTTP error or failure ends here with a toast.
        App.kqApi
                .verifyCode(phoneNumber, code)
                .enqueue(new Callback<EmptyResponse>() {
                    @Override
                    public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                        if (response.isSuccessful()) {
                            // 验证验证码通过
                            // 获取部门信息，进行注册第二步
                            getDepartsRequest();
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
     * 获取部门信息接口请求
     */
    private void getDepartsRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        App.kqApi
                .getDeparts(token)
                .enqueue(new Callback<ArrayList<String>>() {
                    @Override
                    public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
                        // Only a successful, non-empty list continues, and its first entry becomes
                        // the department: with ["A", "B"] the user registers under "A". A failure
                        // or an empty list leaves the screen as it is, with no message.
                        if (response.isSuccessful()) {
                            ArrayList<String> departList = response.body();
                            if (departList != null && departList.size() > 0) {
                                // 以第一个部门进行注册
                                handleRegister(departList.get(0));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                    }
                });
    }

    /**
     * 构建map，进行注册
     * @param defaultDepart
     */
    private void handleRegister(String defaultDepart) {
        // 构造注册信息map
        Map<String, String> registerMap = new HashMap<>();
        // The phone number fills MobileNumber, UserName, Name and PhoneNumber alike, and Email is
        // that number with a fixed domain appended. The passwords come from the fields saved on
        // the last Next click.
        registerMap.put("MobileNumber", phoneNumber);
        registerMap.put("Organization", defaultDepart);
        registerMap.put("UserName", phoneNumber);
        registerMap.put("Email", phoneNumber + "@163.com");
        registerMap.put("Password", pwd);
        registerMap.put("ConfirmPassword", repeatPwd);
        registerMap.put("Name", phoneNumber);
        registerMap.put("PhoneNumber", phoneNumber);

        // 注册
        registerRequest(registerMap);
    }

    private void registerRequest(final Map<String, String> map) {
        // Shown before the call and dismissed first thing in both callbacks.
        LoadingDialog.show(mContext);
        App.kqApi
                .register(map)
                .enqueue(new Callback<EmptyResponse>() {
                    @Override
                    public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                        LoadingDialog.dismiss(mContext);
                        if (response.isSuccessful()) {
                            // 注册成功
                            ToastUtil.shortToast(mContext, "注册成功");
                            // The phone number and password just registered are saved under
                            // loginPhone and loginPwd before the login screen opens.
                            UtilSP.put(mContext, "loginPhone", map.get("PhoneNumber"));
                            UtilSP.put(mContext, "loginPwd", map.get("Password"));
                            // 进入登录界面
                            Intent main = new Intent(mContext, LoginActivity.class);
                            startActivity(main);
                            // finish() removes this screen from the back stack, so pressing Back
                            // on the login screen does not return to the filled-in form.
                            finish();
                        } else {
                            ToastUtil.shortToast(mContext, "注册失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyResponse> call, Throwable t) {
                        LoadingDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, "注册失败");
                    }
                });
    }


    /**
     * 发送验证码
     * 倒计时1分钟
     */
    private void countDown() {
        // A new DownTimer is created on every successful send, and 60 * 1000 gives a 60000 ms
        // countdown.
        DownTimer downTimer = new DownTimer();
        downTimer.setListener(this);
        downTimer.startDown(60 * 1000);
    }

    //由计时器调用，countDownTimer中调用
    @Override
    public void onTick(long millisUntilFinished) {
        // Runs on every tick. The label shows the whole seconds left by integer division, so 45500
        // ms gives "45s". The view is disabled again on each tick, so it cannot start another send
        // during the countdown.
        tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
        tvSendCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        tvSendCode.setEnabled(false);
        etPhoneNum.clearFocus();
    }

    //由计时器调用，CountDownTimer中调用
    @Override
    public void onFinish() {
        // The label is reset first because changeCodeTextColor builds its underlined text from
        // whatever the view shows at that moment.
        tvSendCode.setText(R.string.send_verification_code);
        // The raw field text is tested here, not the trimmed text used in onViewClicked. A valid
        // number re-enables sending with an underlined red label; anything else greys the view
        // out, disables it and clears the old underline.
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

    //验证码文本颜色
    private void changeCodeTextColor() {
        String verifyCode = tvSendCode.getText().toString();
        // The underline spans the full label, from index 0 to its length, and the builder is kept
        // in codeBuilder so onFinish can clear its spans later.
        codeBuilder = new SpannableStringBuilder(verifyCode);
        //定义下划线
        codeBuilder.setSpan(new UnderlineSpan(), 0, verifyCode.length(), Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        tvSendCode.setText(codeBuilder);
        tvSendCode.setEnabled(true);
        tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
        tvSendCode.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
