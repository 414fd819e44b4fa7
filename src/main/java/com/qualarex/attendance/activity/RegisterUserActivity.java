/*
 * Drives the phone-number registration screen. The user enters a mobile number, requests an SMS
 * code, types the code and a password twice, and Next opens CompleteInfoActivity once the server
 * accepts the code. A send-code tap first asks the server whether the number exists, then sends
 * the code and starts a 60-second DownTimer; its onTick and onFinish callbacks update the
 * send-code label. Separately, a popup lets the user take or pick an identity photo. Runtime
 * permission checks, request codes 101 (album) and 102 (camera) and onActivityResult chain
 * together so the chosen image is shown and then uploaded as a multipart request. Network calls go
 * through Retrofit's enqueue, so their callbacks run after the click handler has already returned.
 */
package com.qualarex.attendance.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.qualarex.attendance.utils.image.Constant;
import com.qualarex.attendance.utils.network.NetStateUtils;
import com.qualarex.attendance.utils.regex.RegexUtils;
import com.qualarex.attendance.utils.timer.DownTimer;
import com.qualarex.attendance.utils.timer.DownTimerListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterUserActivity extends BaseActivity implements DownTimerListener {

    /**
     * Extra key put on the intent to CompleteInfoActivity, with FROM_INTENT_REGISTER (0) as its
     * value to mark the registration path.
     */
    private static final String INTENT_TAG = "complete";
    private static final int FROM_INTENT_REGISTER = 0;
    @BindView(R.id.et_register_phone)
    EditText etPhoneNum;
    @BindView(R.id.et_register_code)
    EditText etCodeNum;
    @BindView(R.id.tv_register_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_register_pwd)
    EditText etPwd;
    @BindView(R.id.et_repeat_pwd)
    EditText etRepeatPwd;
    @BindView(R.id.btn_register_next)
    Button btnNext;
    @BindView(R.id.btn_register_select)
    Button btnSelectPic;
    @BindView(R.id.iv_register_progressbar)
    ImageView ivProgressbar;
    @BindView(R.id.iv_register_identity)
    ImageView ivIdentity;
    private String mRegisterCode;
    /**
     * 当前是否已经倒计时，false为没有倒计时，true为已经在倒计时
     */
    private boolean isTicking;
    private SpannableStringBuilder codeBuilder;
    private String phoneNumber;
    /**
     * Photo-source popup created by showSelectPop. selectPic, openCamera and the denied-permission
     * branches dismiss it, so they rely on showSelectPop having run first. That holds because they
     * are only reached from the popup's buttons.
     */
    private PopupWindow window;
    /**
     * Same object as this, set in onCreate; used for the loading dialog, toasts and inflation from
     * inside anonymous callbacks.
     */
    private Context mContext;
    /**
     * Values trimmed from the fields on each Next tap. pwd and repeatPwd are read again in
     * verifyCode's callback, so the intent carries whatever the most recent tap stored.
     */
    private String code;
    private String pwd;
    private String repeatPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        mContext = this;

        // The layout must be set before ButterKnife.bind fills the @BindView fields, and
        // initListeners uses those fields, so this order is required.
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

                // This only enables the label: clearing the number does not disable it again.
                // onTick and onFinish are what switch it off.
                if (s.length() > 0) {
                    tvSendCode.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick({R.id.tv_register_send_code, R.id.btn_register_next, R.id.btn_register_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register_send_code://注册界面发送验证码
                // Empty input and a number failing RegexUtils.isMobileNumber each stop here with a
                // toast; only a valid number reaches the exists check.
                String mobileNumber = etPhoneNum.getText().toString().trim();
                if (!TextUtils.isEmpty(mobileNumber)) {
                    if (RegexUtils.isMobileNumber(mobileNumber)) {
                        //这里先调用手机号是否存在接口

                        phoneNumberExists(mobileNumber);
                    } else {
                        //手机号不对
                        ToastUtil.shortToast(RegisterUserActivity.this, "手机号码格式不正确");
                    }
                } else {
                    //如果手机号码为空，提示输入手机号码
                    ToastUtil.shortToast(this, "请输入手机号码");
                }
                break;
            case R.id.btn_register_next://下一步
                // Checks run in a fixed order and stop at the first failure with its own toast:
                // number present, number format, code, password, confirmation, match, then length.
                // For example, password and confirmation both "abc12" pass the match test but fail
                // the length test (5 < 6). Values are trimmed, so surrounding spaces count neither
                // toward length nor toward the match.
                phoneNumber = etPhoneNum.getText().toString().trim();
                code = etCodeNum.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                repeatPwd = etRepeatPwd.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (RegexUtils.isMobileNumber(phoneNumber)) {
                        if (!TextUtils.isEmpty(code)) {
                            if (!TextUtils.isEmpty(pwd)) {
                                if (!TextUtils.isEmpty(etRepeatPwd.getText().toString().trim())) {
                                    if (repeatPwd.equals(pwd)) {
                                        if (pwd.length() >= 6) {
                                            //用验证码验证手机号面，验证失败提示手机号验证不正确
                                            verifyCode(phoneNumber, code);
                                        } else {
                                            ToastUtil.shortToast(RegisterUserActivity.this, "密码至少为6位");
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
            // Opens the photo-source popup; the rest of the image flow continues from its two
            // buttons.
            case R.id.btn_register_select:
                showSelectPop();
                break;
            default:
                break;
        }
    }

    /**
     * Only a successful HTTP response whose body is non-null and reports isResult() true blocks
     * the number. A null body, a false result, an HTTP error status or a network failure all fall
     * through to sendRegisterCode.
     */
    private void phoneNumberExists(final String phoneNumber) {

        //判断是否已经存在调用注册接口
        App.kqApi.phoneExists(phoneNumber).enqueue(new Callback<ExistRes>() {
            @Override
            public void onResponse(Call<ExistRes> call, Response<ExistRes> response) {
                if (response.isSuccessful()) {
                    ExistRes res = response.body();
                    if (res != null && res.isResult()) {
                        ToastUtil.shortToast(mContext, "该手机号已被注册");
                    } else {
                        //手机号不存在，发送验证码
                        sendRegisterCode(phoneNumber);
                    }
                } else {
                    //失败，发送验证码
                    sendRegisterCode(phoneNumber);
                }
            }

            @Override
            public void onFailure(Call<ExistRes> call, Throwable t) {
                //失败，发送验证码
                sendRegisterCode(phoneNumber);
            }
        });

    }

    private void sendRegisterCode(String mobileNumber) {
        // The connectivity check lives here. A number whose exists call failed for lack of network
        // therefore ends with the no-network toast instead of a send attempt.
        if (NetStateUtils.isNetworkConnected(RegisterUserActivity.this)) {
            // Every outcome of the call below dismisses this dialog, in onResponse or in
            // onFailure.
            LoadingDialog.show(mContext);
            App.kqApi.sendRegisterCode(mobileNumber).enqueue(new Callback<EmptyResponse>() {
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    LoadingDialog.dismiss(mContext);
                    if (response.isSuccessful()) {
                        // The countdown starts only on a successful send. A failed send leaves the
                        // label's state unchanged, so the user can tap it again at once.
                        ToastUtil.shortToast(RegisterUserActivity.this, "验证码发送成功");
                        //开始验证码倒计时
                        countDown();

                    } else {
                        //验证码发送失败
                        ToastUtil.shortToast(RegisterUserActivity.this, "验证码发送失败，请重新发送");
                    }
                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    LoadingDialog.dismiss(mContext);
                    //验证码发送失败
                    ToastUtil.shortToast(RegisterUserActivity.this, "验证码发送失败，请重新发送");
                }
            });
        } else
            ToastUtil.shortToast(RegisterUserActivity.this, "当前没有可用网络连接");
    }

    /**
     * The dialog is dismissed on every path. On success the next screen is started without
     * finishing this one, so back returns here with the fields intact. phoneNumber comes from the
     * parameter, while pwd and repeatPwd come from the fields.
     */
    private void verifyCode(final String phoneNumber, String code) {
        LoadingDialog.show(mContext);
        App.kqApi.verifyCode(phoneNumber, code).enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                if (response.isSuccessful()) {
                    LoadingDialog.dismiss(mContext);
                    //验证码验证成功，跳到完善信息界面
                    Intent completeInfo = new Intent(RegisterUserActivity.this, CompleteInfoActivity.class);
                    completeInfo.putExtra(INTENT_TAG, FROM_INTENT_REGISTER);
                    //将注册手机号和密码传到下一页
                    completeInfo.putExtra("phoneNumber", phoneNumber);
                    completeInfo.putExtra("pwd", pwd);
                    completeInfo.putExtra("repeatPwd", repeatPwd);

                    RegisterUserActivity.this.startActivity(completeInfo);
                } else {
                    LoadingDialog.dismiss(mContext);
                    ToastUtil.shortToast(RegisterUserActivity.this, "验证码验证失败");
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
                ToastUtil.shortToast(RegisterUserActivity.this, "验证码验证失败");
            }
        });
    }


    /**
     * 验证码倒计时
     */
    private void countDown() {
        // A new DownTimer is made for each successful send. 60 * 1000 ms gives a 60-second count,
        // reported back through this activity's onTick and onFinish.
        DownTimer downTimer = new DownTimer();
        downTimer.setListener(this);
        downTimer.startDown(60 * 1000);
    }

    /**
     * Request codes 101 (album, storage permission) and 102 (camera) are the same numbers later
     * passed to startActivityForResult, so one code identifies the source in both callbacks. When
     * the permission is already granted, the action runs at once and onRequestPermissionsResult is
     * not involved.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void needPermission(Context context, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, requestCode);
        } else {
            switch (requestCode) {
                case 101:
                    selectPic();
                    break;
                case 102:
                    openCamera();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reached after the system permission dialog. A denial also closes the popup, which
        // restores full window alpha through PopupDismissListener.
        switch (requestCode) {
            case 101://相册
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPic();
                } else {
                    window.dismiss();
                    ToastUtil.shortToast(mContext, "未授权，请授权使用！");
                }
                break;
            case 102://相机
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    window.dismiss();
                    ToastUtil.shortToast(mContext, "未授权，请授权使用！");
                }
                break;
            default:
                break;
        }

    }

    /**
     * The camera writes the full photo to kq.jpg under Constant.DATA_PATH instead of returning it
     * in the result intent. That is why case 102 of onActivityResult decodes that file and ignores
     * data.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Constant.DATA_PATH, "kq.jpg")));
        startActivityForResult(intent, 102);
        // Closing the popup right after launching resets the dimmed background through
        // PopupDismissListener.
        window.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The cursor query and the file decode run off the main thread. The bitmap and the
            // upload, which shows the loading dialog, are handed to the UI thread through
            // runOnUiThread, because views may only be touched there.
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker returns a content URI, not a file path; the query below resolves
                    // it to a path through the MediaStore DATA column.
                    final Uri selectedImage = data.getData();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String[] filePathColumns = {MediaStore.Images.Media.DATA};
                            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                            // Only the first row is read, since the URI names a single picked
                            // image.
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            final String imagePath = c.getString(columnIndex);

                            final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivIdentity.setImageBitmap(bitmap);
                                    //上传图片
                                    uploadImage(imagePath);
                                }
                            });
                            // The path string was already copied out of the cursor, so closing it
                            // here does not affect the UI runnable that uses imagePath.
                            c.close();
                        }
                    }).start();
                }
                break;
            case 102:
                // No data check is needed here because the image is read from the fixed file that
                // openCamera told the camera to write. Unlike case 101, this decode runs on the
                // main thread.
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = BitmapFactory.decodeFile(Constant.DATA_PATH + "kq.jpg");
                    ivIdentity.setImageBitmap(bitmap);
                    //上传图片
                    uploadImage(Constant.DATA_PATH + "kq.jpg");
                }
                break;
            default:
                break;

        }
    }

    /**
     * The token and memberId come from UtilSP with an empty-string default, so a missing value is
     * sent as empty text. The request carries three form fields (Id, FileType "0", Model
     * "Avatars"), a description part, and the image as a part named file.
     */
    private void uploadImage(String imagePath) {
        String token = (String) UtilSP.get(this, "token", "");
        String memberId = (String) UtilSP.get(this, "memberId", "");

        Map<String, RequestBody> params = new HashMap<>();
        RequestBody id = null;
        if (memberId != null) {
            id = RequestBody.create(MediaType.parse("multipart/form-data"), memberId);
        }
        RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        RequestBody model = RequestBody.create(MediaType.parse("multipart/form-data"), "Avatars");
        params.put("Id", id);
        params.put("FileType", fileType);
        params.put("Model", model);

        //构建partPart
        File image = new File(imagePath);
        // octet-stream sends the raw file bytes. The part's filename is image.getName(), for
        // example kq.jpg for a camera shot.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), image);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", image.getName(), body);

        String descriptionString = "This is a description";
        RequestBody description =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), descriptionString);

        // Both callbacks dismiss the dialog, and only a successful HTTP status counts as an upload
        // success.
        LoadingDialog.show(mContext);
        App.kqApi.uploadImage(token, description, part, params)
                .enqueue(new Callback<EmptyResponse>() {
                    @Override
                    public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                        LoadingDialog.dismiss(mContext);
                        if (response.isSuccessful()) {
                            ToastUtil.shortToast(RegisterUserActivity.this, "上传成功");
                        } else {
                            ToastUtil.shortToast(RegisterUserActivity.this, "上传失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyResponse> call, Throwable t) {
                        LoadingDialog.dismiss(mContext);
                        ToastUtil.shortToast(RegisterUserActivity.this, "上传失败");
                    }
                });
    }

    /**
     * Dims the activity to half alpha while the popup shows. PopupDismissListener restores full
     * alpha on every dismissal, whether from a button or an outside touch.
     */
    private void showSelectPop() {
        backgroundAlpha(0.5f);
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_pic_itm, null, false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        // The popup's width matches the screen and its height wraps the inflated content.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        // Focusable plus outside-touchable lets a touch outside the popup or the back key close
        // it, which then runs PopupDismissListener.
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupDismissListener());
        // The background is ARGB 0xb0000000, a black fill with alpha 0xb0 (176 of 255).
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tvTakePic = (TextView) view.findViewById(R.id.tv_take_pic);
        TextView tvSelectPic = (TextView) view.findViewById(R.id.tv_select_pic);
        tvTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist from API 23 (M); below that the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    needPermission(mContext, Manifest.permission.CAMERA, 102);
                } else {
                    openCamera();
                }
            }
        });
        tvSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The album path is gated on WRITE_EXTERNAL_STORAGE under code 101, the code
                    // onActivityResult also uses for the picker result.
                    needPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 101);
                } else {
                    selectPic();

                }
            }
        });

    }

    private void selectPic() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 101);
        window.dismiss();
    }

    /**
     * Changes the alpha of the whole activity window: 0.5f dims everything behind the popup and 1f
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Runs once per tick. For example, 59400 ms left shows "59s" because integer division
        // truncates. Disabling the label on every tick keeps it unusable for the whole count.
        isTicking = true;
        tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
        tvSendCode.setText(millisUntilFinished / 1000 + "s");
        tvSendCode.setEnabled(false);
        // 失去焦点
        etPhoneNum.clearFocus();

    }
    @Override
    public void onFinish() {
        // The label becomes usable again only if the field still holds a valid mobile number.
        // Otherwise it turns hint-coloured and disabled, and any underline from an earlier round
        // is removed.
        tvSendCode.setText(R.string.send_verification_code);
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

    private void changeCodeTextColor() {
        // Underlines the label's current text, so it must run after the text is set back to
        // send_verification_code, as onFinish does. The span covers the whole string, and
        // codeBuilder is kept so a later onFinish can clear it.
        String verifyCode = tvSendCode.getText().toString();
        codeBuilder = new SpannableStringBuilder(verifyCode);// 要高亮的字符串
        codeBuilder.setSpan(new UnderlineSpan(), 0, verifyCode.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 设置下划线
        tvSendCode.setText(codeBuilder);// 加载数据
        tvSendCode.setEnabled(true);
        tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
        tvSendCode.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * An inner, non-static class, because it calls the activity's backgroundAlpha.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

}
