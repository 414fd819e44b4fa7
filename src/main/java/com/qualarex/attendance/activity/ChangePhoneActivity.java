/*
 * Lets a signed-in user move their account to a new phone number in three server steps: request a
 * verification code, verify the code, then replace the stored number. Both the send link and the
 * save button first run the entered number through checkPhoneEdit. A successful code request
 * starts a 60-second countdown, and this activity receives its DownTimerListener callbacks to lock
 * and later restore the send link. changePhoneRequest runs only from the success branch of
 * verifyCode, reads the token and member id from shared preferences, and opens the login screen
 * once the change is accepted.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import com.qualarex.attendance.listener.text_watcher.OnTextWatcher;
import com.qualarex.attendance.utils.CheckUtils;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilDialog;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;
import com.qualarex.attendance.utils.network.NetStateUtils;
import com.qualarex.attendance.utils.regex.RegexUtils;
import com.qualarex.attendance.utils.timer.DownTimer;
import com.qualarex.attendance.utils.timer.DownTimerListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePhoneActivity extends BaseActivity implements DownTimerListener {

	@BindView(R.id.btn_modify_pwd_save) Button btnModifyPwdSave;
	@BindView(R.id.et_new_phone) EditText etPhoneNum;
	@BindView(R.id.tv_send_verify_code) TextView tvSendCode;
	@BindView(R.id.et_confirm_phone) EditText etCodeNum;

	/**
	 * Extra key and value handed to LoginActivity by startLoginActivity; the value 1 is the same
	 * one CompleteInfoActivity uses for its edit mode.
	 */
	private static final String INTENT_TAG = "complete";
	private static final int FROM_INTENT_MINE = 1;
	private Context mContext;
	/**
	 * Stays null until changeCodeTextColor first runs, which is why onFinish checks it before
	 * clearing spans.
	 */
	private SpannableStringBuilder codeBuilder;
	private String phoneNumber;
	private String code;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		ButterKnife.bind(this);

		initTitle();
		initListeners();
	}

	private void initTitle() {
		getTvTitleMiddle().setText(getResources().getString(R.string.mime_change_phone));
		mContext = this;
	}

	@OnClick({R.id.tv_send_verify_code, R.id.btn_modify_pwd_save}) public void onViewClicked(
			View view) {
		switch (view.getId()) {
			case R.id.tv_send_verify_code:
				// The send path passes the field text untrimmed, while the save path below trims
				// it before validating.
				String newPhone = etPhoneNum.getText().toString();
				if (checkPhoneEdit(newPhone)) {
					sendRegisterCode(newPhone);
				}
				break;
			case R.id.btn_modify_pwd_save:
				phoneNumber = etPhoneNum.getText().toString().trim();
				code = etCodeNum.getText().toString().trim();
				// Only the phone number is validated here; the code may be empty and is sent to
				// verifyCode as entered.
				if (checkPhoneEdit(phoneNumber)) {
					verifyCode(phoneNumber, code);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Both checks must pass; because && short-circuits, the format check never runs when the
	 * not-null check fails.
	 */
	private boolean checkPhoneEdit(String phoneNumber) {
		return CheckUtils.checkEditNotNull(mContext,
				new String[] { getString(R.string.new_phone_not_null) }, phoneNumber)
				&& CheckUtils.checkPhoneNumberIsValid(mContext, phoneNumber);
	}

	private void sendRegisterCode(String mobileNumber) {
		// With no network the method does nothing: no dialog, no toast and no countdown.
		if (NetStateUtils.isNetworkConnected(this)) {
			LoadingDialog.show(mContext);
			App.kqApi.sendRegisterCode(mobileNumber).enqueue(new Callback<EmptyResponse>() {
				@Override public void onResponse(Call<EmptyResponse> call,
						Response<EmptyResponse> response) {
					UtilDialog.closeDialogProcess();
					LoadingDialog.dismiss(mContext);
					if (response.isSuccessful()) {
						shortToast(getString(R.string.send_code_success));
						ToastUtil.shortToast(ChangePhoneActivity.this, "验证码发送成功");
						// The countdown starts only on an HTTP success, so after a failed send the
						// link stays usable for another try.
						countDown();
					} else {
						shortToast(getString(R.string.send_code_fail));
					}
				}

				@Override public void onFailure(Call<EmptyResponse> call, Throwable t) {
					LoadingDialog.dismiss(mContext);
					ToastUtil.shortToast(ChangePhoneActivity.this, "验证码发送失败，请重新发送");
				}
			});
		}
	}

	private void verifyCode(final String phoneNumber, final String code) {
		LoadingDialog.show(mContext);
		App.kqApi.verifyCode(phoneNumber, code).enqueue(new Callback<EmptyResponse>() {
			@Override public void onResponse(Call<EmptyResponse> call,
					Response<EmptyResponse> response) {
				LoadingDialog.dismiss(mContext);
				if (response.isSuccessful()) {
					// The phone is replaced only after the server accepts the code; this call's
					// dialog is dismissed before changePhoneRequest shows its own.
					changePhoneRequest(phoneNumber);
				} else {
					shortToast(getString(R.string.verify_code_fail));
				}
			}

			@Override public void onFailure(Call<EmptyResponse> call, Throwable t) {
				LoadingDialog.dismiss(mContext);
				ToastUtil.shortToast(ChangePhoneActivity.this, "验证码验证失败");
			}
		});
	}

	private void changePhoneRequest(String phoneNumber) {
		// Missing preference values fall back to an empty string and are still sent.
		String token = (String) UtilSP.get(this, "token", "");
		String memberId = (String) UtilSP.get(this, "memberId", "");
		// Builds a JSON Patch array with one replace operation; for the number 12345 the body is
		// [{"op":"replace","path":"/PhoneNumber","value":"12345"}].
		String content =
				"[{\"op\":\"replace\",\"path\":\"/PhoneNumber\",\"value\":\"" + phoneNumber + "\"}]";
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
		LoadingDialog.show(mContext);
		App.kqApi.changePhone(token, memberId, body).enqueue(new Callback<EmptyResponse>() {
			@Override public void onResponse(Call<EmptyResponse> call,
					Response<EmptyResponse> response) {
				UtilDialog.closeDialogProcess();
				LoadingDialog.dismiss(mContext);
				if (response.isSuccessful()) {
					shortToast(getString(R.string.change_phone_success));
					ToastUtil.shortToast(ChangePhoneActivity.this, "换绑手机成功");
					// After a successful change the user is sent to log in again, with the extra
					// set to 1.
					startLoginActivity();
				} else {
					shortToast(getString(R.string.change_phone_fail));
				}
			}

			@Override public void onFailure(Call<EmptyResponse> call, Throwable t) {
				LoadingDialog.dismiss(mContext);
				ToastUtil.shortToast(ChangePhoneActivity.this, "换绑手机失败");
			}
		});
	}

	private void countDown() {    //带监听的进行倒计时
		// A new timer is created for each successful send; 60 * 1000 gives 60000 ms of countdown.
		DownTimer downTimer = new DownTimer();
		downTimer.setListener(this);
		downTimer.startDown(60 * 1000);
	}

	@Override public void onTick(long millisUntilFinished) {
		tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
		// Integer division truncates, so 59500 ms left shows as "59s".
		tvSendCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
		// The link is disabled again on every tick, which overrides any enabling by the text
		// watcher from initListeners between ticks.
		tvSendCode.setEnabled(false);
		etPhoneNum.clearFocus();
	}

	@Override public void onFinish() {
		tvSendCode.setText(R.string.send_verification_code);
		// When time runs out, the link is re-enabled and underlined only if the field still holds
		// a number that passes the mobile-number regex; otherwise it is greyed out and left
		// disabled.
		if (RegexUtils.isMobileNumber(etPhoneNum.getText().toString())) {
			changeCodeTextColor();
			tvSendCode.setEnabled(true);
		} else {
			tvSendCode.setTextColor(getResources().getColor(R.color.hint_color));
			tvSendCode.setEnabled(false);
			if (null != codeBuilder) {
				// Removes the underline left by an earlier changeCodeTextColor call.
				codeBuilder.clearSpans();//清楚下划线
			}
		}
	}

	private void changeCodeTextColor() {
		String verifyCode = tvSendCode.getText().toString();
		codeBuilder = new SpannableStringBuilder(verifyCode);
		// The span covers the whole label, from 0 to its length.
		codeBuilder.setSpan(new UnderlineSpan(), 0, verifyCode.length(),
				SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
		tvSendCode.setText(codeBuilder);
		tvSendCode.setEnabled(true);
		tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
		tvSendCode.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initListeners() {
		etPhoneNum.addTextChangedListener(new OnTextWatcher() {
			@Override public void onTextChange(CharSequence s, int start, int before, int count) {
				// Any non-empty text enables the send link; the number's format is checked only on
				// click.
				tvSendCode.setEnabled(s.length() > 0);
			}
		});
	}

	private void shortToast(String toast) {
		ToastUtil.toast(mContext, toast);
	}

	private void startLoginActivity() {
		Intent login = new Intent(this, LoginActivity.class);
		login.putExtra(INTENT_TAG, FROM_INTENT_MINE);
		startActivity(login);
	}
}
