/*
 * Collects a member's profile (name, department, unit, phones, plate, email) and submits it either
 * as a new registration or as an edit of an existing member, chosen by the "complete" intent extra
 * read in initData. On start it fetches department names for the department picker, and the picked
 * name comes back through onActivityResult into tvDepartment. commitMemberInfo validates the
 * mandatory fields and builds a field map. handleComplete then either posts that map to the
 * register endpoint or turns it into a JSON array of replace operations for the member update
 * endpoint.
 */
package com.qualarex.attendance.activity;

import android.app.Activity;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**完善信息：注册时填写或修改个人信息
 */

public class CompleteInfoActivity2 extends BaseActivity {


    @BindView(R.id.et_complete_name)
    EditText etName;
    @BindView(R.id.tv_complete_select_department)
    TextView tvDepartment;
    @BindView(R.id.et_complete_unit)
    EditText etUnit;
    @BindView(R.id.et_complete_long_phone)
    EditText etLongPhone;
    @BindView(R.id.et_complete_short_phone)
    EditText etShortPhone;
    @BindView(R.id.et_complete_work_phone)
    EditText etWorkPhone;
    @BindView(R.id.et_complete_car_num)
    EditText etCarNum;
    @BindView(R.id.et_complete_email)
    EditText etEmail;
    @BindView(R.id.iv_complete_progressbar)
    ImageView ivProgressbar;
    @BindView(R.id.btn_complete_commit)
    Button btnCommit;

    /**
     * Shared by startSelectDepartmentForResult and onActivityResult, so only the department
     * picker's reply updates tvDepartment.
     */
    private static final int REQUEST_CODE=0;

    /**
     * Intent extra key that says where this screen was opened from; its value is one of the two
     * FROM_INTENT_ constants, and a missing extra counts as FROM_INTENT_REGISTER.
     */
    private static final String INTENT_TAG="complete";
    private static final int FROM_INTENT_MINE = 1;
    private static final int FROM_INTENT_REGISTER = 0;

    /**
     * Read once in initData and consulted by handleComplete on every commit; a value other than 0
     * or 1 makes a commit send nothing.
     */
    private int flag_from;

    /**
     * Starts empty in initTitle, so opening the picker before getDepartsRequest succeeds passes an
     * empty list.
     */
    private ArrayList<String> mDepartmentList;
    /**
     * Buffer for the update request body, kept as a field and cleared by completeMemberInfoRequest
     * before each build.
     */
    StringBuilder mBuilder = new StringBuilder();
    /**
     * Only the register path sets these three from the previous screen's extras; in the edit path
     * they stay null.
     */
    private String phoneNumber;
    private String password;
    private String confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info2);
        // Binding has to happen before initData, because the edit path writes into the bound views
        // through showMemberInfo.
        ButterKnife.bind(this);
        initTitle();
        initData();
        initDepartment();
    }

    private void initTitle() {

        getTvTitleMiddle().setText("完善信息");

        mDepartmentList = new ArrayList<>();
    }

    private void initData() {
        Intent intent = getIntent();

        flag_from = intent.getIntExtra(INTENT_TAG, FROM_INTENT_REGISTER);

        // Register mode keeps the phone and passwords entered earlier for the register call; edit
        // mode pre-fills the form from the member object passed by the caller.
        switch (intent.getIntExtra(INTENT_TAG, FROM_INTENT_REGISTER)){
            case FROM_INTENT_REGISTER:
                phoneNumber = intent.getStringExtra("phoneNumber");
                password =intent.getStringExtra("pwd");
                confirmPassword =intent.getStringExtra("repeatPwd");
                break;
            case FROM_INTENT_MINE:
                MemberInfoResponse infoResponse = (MemberInfoResponse) intent.getSerializableExtra("personInfo");
                showMemberInfo(infoResponse);
                break;

        }

    }

    private void initDepartment(){
        getDepartsRequest();
    }
    private void getDepartsRequest(){
        // A missing token falls back to an empty string, and the request is still sent.
        String token = (String) UtilSP.get(mContext,"token","");
        LoadingDialog.show(mContext);
        App.kqApi.getDeparts(token).enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
                LoadingDialog.dismiss(mContext);
                // A non-success status keeps the current list without any message; only a
                // transport failure shows the toast.
                if( response.isSuccessful()){
                    mDepartmentList = response.body();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }
        });
    }

    @OnClick({R.id.btn_complete_commit, R.id.tv_complete_select_department})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_complete_select_department:
                startSelectDepartmentForResult();
                break;
            case R.id.btn_complete_commit:
                commitMemberInfo();
                break;
        }
    }

    private void startSelectDepartmentForResult() {
        Intent select = new Intent(this,DepartmentSelectActivity.class);
        select.putStringArrayListExtra("department", mDepartmentList);
        startActivityForResult(select,REQUEST_CODE);
    }

    /**
     * Trims every field, then checks name, department, long phone and email in that order; the
     * first empty one shows its toast and nothing is sent. Blank optional fields are left out of
     * the map.
     */
    private void commitMemberInfo() {
        String userName = etName.getText().toString().trim();
        String organization = tvDepartment.getText().toString().trim();
        String unit = etUnit.getText().toString().trim();
        String longPhone = etLongPhone.getText().toString().trim();
        String shortPhone = etShortPhone.getText().toString().trim();
        String office = etWorkPhone.getText().toString().trim();
        String plate = etCarNum.getText().toString().trim();
        String email = etEmail.getText().toString().trim();


        if(!TextUtils.isEmpty(userName)){
            if( !TextUtils.isEmpty(organization)){
                if(!TextUtils.isEmpty(longPhone)){
                    if(!TextUtils.isEmpty(email)){

                        Map<String,String> params = new HashMap<>();
                        params.put("MobileNumber",longPhone);
                        params.put("Organization",organization);

                        if(!TextUtils.isEmpty(plate)){
                            params.put("Plate",plate);
                        }

                        if(!TextUtils.isEmpty(unit)){
                            params.put("Unit", unit);
                        }

                        if(!TextUtils.isEmpty(office)){
                            params.put("Office",office);
                        }

                        if(!TextUtils.isEmpty(shortPhone)){
                            params.put("PhoneExtension",shortPhone);
                        }

                        params.put("Name",userName);
                        params.put("Email",email);
                        // In edit mode these three values are null, and completeMemberInfoRequest
                        // reads none of them.
                        params.put("Password",password);
                        params.put("ConfirmPassword",confirmPassword);
                        params.put("Name",userName);
                        params.put("PhoneNumber",phoneNumber);

                        handleComplete(flag_from,params);

                    }else {
                        ToastUtil.shortToast(this,"邮箱不能为空");
                    }
                }else {
                    ToastUtil.shortToast(this,"电话长号不能为空");
                }
            }else {
                ToastUtil.shortToast(this,"部门不能为空");
            }
        }else {
            ToastUtil.shortToast(this,"用户名不能为空");
        }

    }

    /**
     * Register mode posts the whole map, edit mode builds a patch body from it, and any other flag
     * falls through with nothing sent.
     */
    private void handleComplete(int flag, Map<String,String> params) {
        switch (flag){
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




    /**
     * Appends one object of the form {"op":"replace","path":"/<path>","value":"<value>"}. The
     * length check relies on mBuilder holding only "[" (length 1) before the first entry, so the
     * first object gets no leading comma and every later one does.
     */
    private CompleteInfoActivity2 appendBuilder(String path,String value){

        if(mBuilder.length()>1){
            mBuilder.append(",");
        }

        // 转义反斜杠和引号，避免破坏 JSON 结构
        String escaped = value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");

        // Backslashes are doubled before quotes are escaped, because the other order would double
        // the backslash added for a quote and end the string early. For example, a"b\c becomes
        // a\"b\\c. A null value is appended by StringBuilder as the text null, inside quotes.
        mBuilder.append("{")
                .append("\"").append("op").append("\"")
                .append(":")
                .append("\"").append("replace").append("\"")
                .append(",")
                .append("\"").append("path").append("\"")
                .append(":")
                .append("\"").append("/").append(path).append("\"")
                .append(",")
                .append("\"").append("value").append("\"")
                .append(":")
                .append("\"").append(escaped).append("\"")
                .append("}");

        return this;
    }


    /**
     * Name, OrganizationId (carrying the department text), Email and MobileNumber are always
     * added, since commitMemberInfo already rejected empty values; the other four are added only
     * when non-empty. With name Ann, department Sales and no optional fields, the body starts
     * [{"op":"replace","path":"/Name","value":"Ann"},{"op":"replace","path":"/OrganizationId","value":"Sales"},
     * and continues with Email and MobileNumber.
     */
    private void completeMemberInfoRequest(Map<String,String> params) {

        String token = (String) UtilSP.get(this, "token", "");
        String memberId = (String) UtilSP.get(this, "memberId", "");

        String  UserName = params.get("Name");
        String  Organization = params.get("Organization");
        String  Plate = params.get("Plate");
        String  Email = params.get("Email");
        String  Unit = params.get("Unit");
        String  Office = params.get("Office");
        String  PhoneExtension = params.get("PhoneExtension");
        String MobileNumber = params.get("MobileNumber");

        // Without this reset, a second commit would append to the previous array.
        mBuilder.setLength(0);
        mBuilder.append("[");
        appendBuilder("Name",UserName);
        appendBuilder("OrganizationId",Organization);
        appendBuilder("Email",Email);
        appendBuilder("MobileNumber",MobileNumber);

        if (!TextUtils.isEmpty(Plate)) {
            appendBuilder("Plate", Plate);
        }
        if (!TextUtils.isEmpty(Office)) {
            appendBuilder("Office", Office);
        }
        if (!TextUtils.isEmpty(Unit)) {
            appendBuilder("Unit", Unit);
        }
        if (!TextUtils.isEmpty(PhoneExtension)) {
            appendBuilder("PhoneExtension", PhoneExtension);
        }

        mBuilder.append("]");

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),mBuilder.toString());

        LoadingDialog.show(mContext);
        App.kqApi.completeMemberInfo2(token,memberId,body).enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                LoadingDialog.dismiss(mContext);
                // On success the screen closes and a MineRefreshEvent(true) is posted so EventBus
                // subscribers can reload the profile.
                if(response.isSuccessful()){
                    ToastUtil.shortToast(CompleteInfoActivity2.this,"信息修改成功");
                    CompleteInfoActivity2.this.finish();
                    EventBus.getDefault().post(new MineRefreshEvent(true));
                }else {
                    ToastUtil.shortToast(CompleteInfoActivity2.this,"信息修改失败");
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
                ToastUtil.shortToast(CompleteInfoActivity2.this,"信息修改失败");
            }
        });

    }

    private void registerRequest(final Map<String,String> params) {

        LoadingDialog.show(mContext);

        App.kqApi.register(params).enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                LoadingDialog.dismiss(mContext);
                if(response.isSuccessful()){
                    ToastUtil.shortToast(CompleteInfoActivity2.this,"注册成功");
                    // The phone and password are stored under loginPhone and loginPwd before the
                    // login screen opens; params is final so this callback can read them.
                    UtilSP.put(CompleteInfoActivity2.this,"loginPhone",params.get("PhoneNumber"));
                    UtilSP.put(CompleteInfoActivity2.this,"loginPwd",params.get("Password"));
                    startLoginActivity();
                }else {
                    ToastUtil.shortToast(CompleteInfoActivity2.this,"注册失败");
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
                ToastUtil.shortToast(CompleteInfoActivity2.this,"注册失败");
            }
        });

    }

    /**
     * Fetches the member's details with the stored token and member id; a failure or non-success
     * status only closes the loading dialog.
     */
    private void memberInfoRequest() {

        String token = (String) UtilSP.get(this, "token", "");
        String memberId = (String) UtilSP.get(this, "memberId", "");

        LoadingDialog.show(mContext);
        App.kqApi.getMemberInfoDetail(token,memberId).enqueue(new Callback<MemberInfoResponse>() {
            @Override
            public void onResponse(Call<MemberInfoResponse> call, final Response<MemberInfoResponse> response) {
                LoadingDialog.dismiss(mContext);
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMemberInfo(response.body());
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<MemberInfoResponse> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
            }
        });

    }

    /**
     * Strings are copied only when non-empty, while unit, extension, office and plate need only be
     * non-null and are shown through toString(). A skipped field keeps whatever its view already
     * holds, and the department label is skipped when the organization is null.
     */
    private void showMemberInfo(MemberInfoResponse info) {

        if (!TextUtils.isEmpty(info.getName())) {
            etName.setText(info.getName());
        }

        if (info.getOrganization() != null) {
            if (!TextUtils.isEmpty(info.getOrganization().getName())) {
                tvDepartment.setText(info.getOrganization().getName());
            }
        }


        if (info.getUnit() != null) {
            etUnit.setText(info.getUnit().toString());
        }

        if (!TextUtils.isEmpty(info.getMobileNumber())) {
            etLongPhone.setText(info.getMobileNumber());
        }

        if (info.getPhoneExtension() != null) {
            etShortPhone.setText(info.getPhoneExtension().toString());
        }

        if (info.getOffice() != null) {
            etWorkPhone.setText(info.getOffice().toString());
        }

        if (info.getPlate() != null) {
            etCarNum.setText(info.getPlate().toString());
        }
        if (!TextUtils.isEmpty(info.getEmail())) {
            etEmail.setText(info.getEmail());
        }
    }

    private void startLoginActivity() {
        Intent login = new Intent(this, LoginActivity.class);
        login.putExtra(INTENT_TAG, FROM_INTENT_REGISTER);
        startActivity(login);
    }

    private void startMainActivity() {
        Intent main = new Intent(this, MainActivity.class);
        main.putExtra(INTENT_TAG, FROM_INTENT_REGISTER);
        startActivity(main);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_CODE counts; its "detail" extra becomes the department
        // text that commitMemberInfo later validates and sends.
        if(requestCode ==this.REQUEST_CODE && resultCode == Activity.RESULT_OK){

            String detail = data.getStringExtra("detail");
            String id = data.getStringExtra("id");
            tvDepartment.setText(detail);
        }

    }

}
