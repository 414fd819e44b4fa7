/*
 * Collects profile fields for either a new registration or an edit of an existing member, chosen
 * by the integer "complete" extra (0 for registration, 1 for the mine page). In registration mode,
 * the phone number and passwords arrive as extras, and the form is posted as a flat map to the
 * register endpoint. In edit mode, a MemberInfoResponse extra pre-fills the form and locks part of
 * it, and submitting sends a JSON Patch to completeMemberInfo2. The department list is fetched at
 * start and handed to DepartmentSelectActivity, whose result fills the department label.
 * commitMemberInfo checks the required fields, and handleComplete routes the request by flag_from.
 */
package com.qualarex.attendance.activity;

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
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.entity.response.MemberInfoResponse;
import com.qualarex.attendance.events.MineRefreshEvent;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteInfoActivity extends BaseActivity {
	@BindView(R.id.iv_complete_progressbar) ImageView ivProgressbar;
	@BindView(R.id.et_complete_name) EditText etName;
	@BindView(R.id.et_complete_unit) EditText etUnit;
	@BindView(R.id.et_complete_car_num) EditText etCarNum;
	@BindView(R.id.et_complete_long_phone) EditText etLongPhone;
	@BindView(R.id.et_complete_short_phone) EditText etShortPhone;
	@BindView(R.id.et_complete_work_phone) EditText etWorkPhone;
	@BindView(R.id.et_complete_email) EditText etEmail;
	@BindView(R.id.btn_complete_commit) Button btnCommit;
	@BindView(R.id.tv_complete_select_department) TextView tvDepartment;

	/**
	 * 选择部门页面的请求码
	 */
	private static final int REQUEST_CODE = 0;
	/**
	 * 根据标志来判断是注册过来还是从我的页面过来的
	 */
	private static final String INTENT_TAG = "complete";
	/**
	 * When the extra is missing, getIntExtra returns FROM_INTENT_REGISTER, so the activity starts
	 * in registration mode.
	 */
	private static final int FROM_INTENT_REGISTER = 0;
	private static final int FROM_INTENT_MINE = 1;
	/**
	 * 用户的mobileNumber、password、confirmPassword
	 */
	private String phoneNumber;
	/**
	 * Set only in registration mode; in edit mode they stay null but are still put into the
	 * parameter map, where completeMemberInfoRequest never reads them.
	 */
	private String password;
	private String confirmPassword;
	/**
	 * 保存是从注册页面还是我的页面过来
	 */
	private int flag_from;
	/**
	 * 用于从服务器上申请到的部门列表
	 */
	private ArrayList<String> mDepartmentList;
	/**
	 * 用户选择的部门
	 */
	private String mDepartmentId;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_info);
		ButterKnife.bind(this);

		//初始化title的部分
		initTitle();
		//初始化进行注册/完善个人信息需要的数据
		initData();
		//初始化部门列表数据
		initDepartment();
	}

	private void initTitle() {
		getTvTitleMiddle().setText("完善信息");
		mDepartmentList = new ArrayList<>();
	}

	private void initData() {
		Intent intent = getIntent();
		// The mode is stored for handleComplete, and the same extra is read again for the switch
		// below.
		flag_from = intent.getIntExtra(INTENT_TAG, FROM_INTENT_REGISTER);
		switch (intent.getIntExtra(INTENT_TAG, FROM_INTENT_REGISTER)) {
			case FROM_INTENT_REGISTER:
				phoneNumber = intent.getStringExtra("phoneNumber");
				password = intent.getStringExtra("pwd");
				confirmPassword = intent.getStringExtra("repeatPwd");
				break;

			case FROM_INTENT_MINE:
				MemberInfoResponse memberInfo =
						(MemberInfoResponse) intent.getSerializableExtra("personInfo");
				showMemberInfo(memberInfo);
				break;

			default:
				break;
		}
	}

	private void initDepartment() {
		getDepartsRequest();
	}

	/**
	 * Until this response arrives, or if it fails, mDepartmentList stays the empty list from
	 * initTitle, and that is what the select page receives.
	 */
	private void getDepartsRequest() {
		String token = (String) UtilSP.get(mContext, "token", "");
		LoadingDialog.show(mContext);
		App.kqApi.getDeparts(token).enqueue(new Callback<ArrayList<String>>() {
			@Override public void onResponse(Call<ArrayList<String>> call,
					Response<ArrayList<String>> response) {
				LoadingDialog.dismiss(mContext);
				if (response.isSuccessful()) {
					// A successful response replaces the whole list with the server's body.
					mDepartmentList = response.body();
				}
			}

			@Override public void onFailure(Call<ArrayList<String>> call, Throwable t) {
				LoadingDialog.dismiss(mContext);
			}
		});
	}

	@OnClick({R.id.tv_complete_select_department, R.id.btn_complete_commit}) public void onViewClicked(
			View view) {
		switch (view.getId()) {
			case R.id.tv_complete_select_department:
				startSelectDepartmentForResult();
				break;
			case R.id.btn_complete_commit:
				//完成信息的提交
				commitMemberInfo();
				break;
			default:
				break;
		}
	}

	/**
	 * 跳转到选择部门的页面，利用数据传递的方式实现
	 */
	private void startSelectDepartmentForResult() {
		Intent select = new Intent(this, DepartmentSelectActivity.class);
		// The list is passed under "department"; the chosen entry comes back through
		// onActivityResult.
		select.putStringArrayListExtra("department", mDepartmentList);
		startActivityForResult(select, REQUEST_CODE);
	}

	/**
	 * 完善注册的必要用户信息，提交请求
	 */
	private void commitMemberInfo() {
		String userName = etName.getText().toString().trim();
		String organization = tvDepartment.getText().toString().trim();
		String unit = etUnit.getText().toString().trim();
		String longPhone = etLongPhone.getText().toString();
		String shortPhone = etShortPhone.getText().toString().trim();
		String office = etWorkPhone.getText().toString().trim();
		String plate = etCarNum.getText().toString().trim();
		String email = etEmail.getText().toString().trim();

		// The required fields are checked in order (name, department, long phone, email); the
		// first empty one shows its toast and stops the submit. Email is checked only for being
		// non-empty.
		if (!TextUtils.isEmpty(userName)) {
			if (!TextUtils.isEmpty(organization)) {
				if (!TextUtils.isEmpty(longPhone)) {
					if (!TextUtils.isEmpty(email)) {
						Map<String, String> params = new HashMap<>();
						// Optional fields (plate, unit, office, extension) are added only when
						// non-empty; the name is stored under both UserName and Name.
						params.put("MobileNumber", longPhone);
						params.put("Organization", organization);
						if (!TextUtils.isEmpty(plate)) {
							params.put("Plate", plate);
						}
						if (!TextUtils.isEmpty(unit)) {
							params.put("Unit", unit);
						}
						if (!TextUtils.isEmpty(office)) {
							params.put("Office", office);
						}
						if (!TextUtils.isEmpty(shortPhone)) {
							params.put("PhoneExtension", shortPhone);
						}
						params.put("UserName", userName);
						params.put("Email", email);
						// These three values come only from the registration extras read in
						// initData.
						params.put("Password", password);
						params.put("ConfirmPassword", confirmPassword);
						params.put("Name", userName);
						params.put("PhoneNumber", phoneNumber);
						handleComplete(flag_from, params);
					} else {
						ToastUtil.shortToast(this, "邮箱不能为空");
					}
				} else {
					ToastUtil.shortToast(this, "电话长号不能为空");
				}
			} else {
				ToastUtil.shortToast(this, "部门不能为空");
			}
		} else {
			ToastUtil.shortToast(this, "用户名不能为空");
		}
	}

	/**
	 * Any flag other than 0 or 1 drops the submission silently.
	 */
	private void handleComplete(int flag, Map<String, String> params) {
		switch (flag) {
			case FROM_INTENT_REGISTER:
				registerRequest(params);
				break;
			case FROM_INTENT_MINE:
				completeMemberInfoRequest(params);
				break;
			default:
				break;
		}
	}

	private void completeMemberInfoRequest(Map<String, String> params) {
		String token = (String) UtilSP.get(this, "token", "");
		String memberId = (String) UtilSP.get(this, "memberId", "");

		// Only these four keys are patched; the department label text goes into /OrganizationId.
		// For name "A", department "B" and email "c@d" with no plate, the array holds three
		// replace operations.
		String UserName = params.get("UserName");
		String Organization = params.get("Organization");
		String Plate = params.get("Plate");
		String Email = params.get("Email");

		// values are quoted and escaped so user input cannot break the JSON patch
		String content =
				"[{\"op\":\"replace\",\"path\":\"/UserName\",\"value\":" + JSONObject.quote(UserName) + "},";
		content += "{\"op\":\"replace\",\"path\":\"/OrganizationId\",\"value\":" + JSONObject.quote(Organization)
				+ "},";
		content += "{\"op\":\"replace\",\"path\":\"/Email\",\"value\":" + JSONObject.quote(Email) + "}";

		// The leading comma is needed because the email operation ends without one; a null or
		// empty plate adds nothing.
		if (!TextUtils.isEmpty(Plate)) {
			content += ",{\"op\":\"replace\",\"path\":\"/Plate\",\"value\":" + JSONObject.quote(Plate) + "}";
		}
		content += "]";
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
		LoadingDialog.show(mContext);
		App.kqApi.completeMemberInfo2(token, memberId, body).enqueue(new Callback<EmptyResponse>() {
			@Override public void onResponse(Call<EmptyResponse> call,
					Response<EmptyResponse> response) {
				LoadingDialog.dismiss(mContext);
				if (response.isSuccessful()) {
					ToastUtil.shortToast(CompleteInfoActivity.this, "信息修改成功");
					finish();
					// The screen closes, then MineRefreshEvent(true) is posted to EventBus
					// subscribers.
					EventBus.getDefault().post(new MineRefreshEvent(true));
				} else {
					ToastUtil.shortToast(CompleteInfoActivity.this, "信息修改失败");
				}
			}

			@Override public void onFailure(Call<EmptyResponse> call, Throwable t) {
				LoadingDialog.dismiss(mContext);
				ToastUtil.shortToast(CompleteInfoActivity.this, "信息修改失败");
			}
		});
	}

	private void registerRequest(final Map<String, String> params) {
		LoadingDialog.show(mContext);
		App.kqApi.register(params).enqueue(new Callback<EmptyResponse>() {
			@Override public void onResponse(Call<EmptyResponse> call,
					Response<EmptyResponse> response) {
				LoadingDialog.dismiss(mContext);
				if (response.isSuccessful()) {
					ToastUtil.shortToast(CompleteInfoActivity.this, "注册成功");
					// On success the phone number and password are written to preferences under
					// loginPhone and loginPwd before the login screen opens.
					UtilSP.put(CompleteInfoActivity.this, "loginPhone",
							params.get("PhoneNumber"));
					UtilSP.put(CompleteInfoActivity.this, "loginPwd", params.get("Password"));
					startLoginActivity();
				} else {
					ToastUtil.shortToast(CompleteInfoActivity.this, "注册失败");
				}
			}

			@Override public void onFailure(Call<EmptyResponse> call, Throwable t) {
				LoadingDialog.dismiss(mContext);
				ToastUtil.shortToast(CompleteInfoActivity.this, "注册失败");
			}
		});
	}

	private void memberInfoRequest() {
		String token = (String) UtilSP.get(this, "token", "");
		String memberId = (String) UtilSP.get(this, "memberId", "");
		LoadingDialog.show(mContext);
		App.kqApi.getMemberInfoDetail(token, memberId)
				.enqueue(new Callback<MemberInfoResponse>() {
					@Override public void onResponse(Call<MemberInfoResponse> call,
							final Response<MemberInfoResponse> response) {
						LoadingDialog.dismiss(mContext);
						if (response.isSuccessful()) {
							// Filling the form is posted with runOnUiThread, because it touches
							// views.
							runOnUiThread(new Runnable() {
								@Override public void run() {
									MemberInfoResponse memberInfo = response.body();
									showMemberInfo(memberInfo);
								}
							});
						}
					}

					@Override public void onFailure(Call<MemberInfoResponse> call, Throwable t) {
						LoadingDialog.dismiss(mContext);
					}
				});
	}

	private void showMemberInfo(MemberInfoResponse info) {
		// Each field is filled only when the response has a value; Unit, PhoneExtension, Office
		// and Plate are converted with toString.
		if (!TextUtils.isEmpty(info.getUserName())) {
			etName.setText(info.getUserName());
		}
		if (null != info.getOrganization() && !TextUtils.isEmpty(info.getOrganization().getName())) {
			tvDepartment.setText(info.getOrganization().getName());
		}
		if (null != info.getUnit()) {
			etUnit.setText(info.getUnit().toString());
		}
		if (!TextUtils.isEmpty(info.getMobileNumber())) {
			etLongPhone.setText(info.getMobileNumber());
		}
		if (null != info.getPhoneExtension()) {
			etShortPhone.setText(info.getPhoneExtension().toString());
		}
		if (null != info.getOffice()) {
			etWorkPhone.setText(info.getOffice().toString());
		}
		if (null != info.getPlate()) {
			etCarNum.setText(info.getPlate().toString());
		}
		if (!TextUtils.isEmpty(info.getEmail())) {
			etEmail.setText(info.getEmail());
		}
		// Runs after filling, so the pre-filled contact fields end up locked.
		cleanFocus();
	}

	private void cleanFocus() {
		// Only unit, long phone, short phone and work phone are disabled; name, email, plate and
		// the department label stay editable.
		etUnit.setEnabled(false);
		etLongPhone.setEnabled(false);
		etShortPhone.setEnabled(false);
		etWorkPhone.setEnabled(false);
	}

	private void startLoginActivity() {
		Intent login = new Intent(this, LoginActivity.class);
		// Registration ends on the login screen, with the extra set to 0.
		login.putExtra(INTENT_TAG, FROM_INTENT_REGISTER);
		startActivity(login);
	}

	private void startMainActivity() {
		Intent main = new Intent(this, MainActivity.class);
		main.putExtra(INTENT_TAG, FROM_INTENT_REGISTER);
		startActivity(main);
	}

	/**
	 * 获取其他页面的数据
	 *
	 * @param requestCode 标志
	 * @param resultCode 结果码
	 * @param data 数据
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK reply to REQUEST_CODE is used: "detail" becomes the label text, which
		// commitMemberInfo submits, and "id" is kept in mDepartmentId.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			tvDepartment.setText(data.getStringExtra("detail"));
			mDepartmentId = data.getStringExtra("id");
		}
	}
}
