/*
 * Shows the signed-in member's profile page: name, organization, head image and the size of the
 * local cache folder, plus rows that open other screens. Creation binds the views, measures the
 * cache folder and requests the member details with the token and memberId stored in preferences.
 * The reply is applied on the UI thread and kept in mMemberInfo so it can be handed to the
 * info-completion screen. A head image change runs from the bottom dialog through a permission
 * check to the gallery picker or the camera, then to onActivityResult, which uploads the file as a
 * multipart request and shows a 60x60 local preview. Opening the info screen registers the page on
 * EventBus, so a later MineRefreshEvent reloads the details; onDestroy unbinds the views and
 * unregisters.
 */
package com.qualarex.attendance.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.qualarex.attendance.R;
import com.qualarex.attendance.activity.AboutActivity;
import com.qualarex.attendance.activity.ChangePhoneActivity;
import com.qualarex.attendance.activity.CompleteInfoActivity2;
import com.qualarex.attendance.activity.LoginActivity;
import com.qualarex.attendance.activity.ModifyPwdActivity;
import com.qualarex.attendance.activity.OutQueryActivity;
import com.qualarex.attendance.activity.OutRecordActivity2;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.entity.response.MemberInfoResponse;
import com.qualarex.attendance.events.MineRefreshEvent;
import com.qualarex.attendance.listener.ClickListener;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilDialog;
import com.qualarex.attendance.utils.UtilFile;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.UtilStatic;
import com.qualarex.attendance.utils.dialog.DialogWithYesOrNoUtils;
import com.qualarex.attendance.utils.image.BitmapUtil;
import com.qualarex.attendance.utils.image.BottomMenuDialog;
import com.qualarex.attendance.utils.image.Constant;
import com.qualarex.attendance.utils.image.SDCardHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "我的"模块
 */

public class MineFragment extends Fragment {

    /**
     * Activity request code for the gallery pick; onActivityResult compares it with the request
     * code after cutting that code to 16 bits.
     */
    private static final int INTENT_SELECT = 10;
    /**
     * Permission request code for the gallery path; when onRequestPermissionsResult sees it
     * granted, it opens the picker.
     */
    private static final int READ_SD = 11;
    /**
     * Activity request code for camera capture, whose result carries a thumbnail bitmap in the
     * "data" extra.
     */
    private static final int OPEN_CAMERA = 12;
    /**
     * Passed to needPermission for the camera path, which launches capture at once when the
     * permission is already held.
     */
    private static final int READ_CAMERA = 13;
    /**
     * Extra key and value that tell CompleteInfoActivity2 it was opened from this page.
     */
    private static final String INTENT_TAG = "complete";
    private static final int FROM_INTENT_MINE = 1;

    /**
     * Request code used when the camera permission is asked from the photo dialog; a grant opens
     * the camera.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 101;
    /**
     * Same value as Activity.RESULT_OK (-1), compared with resultCode in onActivityResult.
     */
    public static final int RESULT_OK = -1;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;

    /**
     * Host activity, set in init; used for toasts, dialogs, permission checks and the content
     * resolver.
     */
    private Context mContext;
    /**
     * Last member details received; null until the first successful reply, and passed as
     * "personInfo" to CompleteInfoActivity2 even if still null.
     */
    private MemberInfoResponse mMemberInfo;
    /**
     * Current photo menu; showPhotoDialog dismisses any one still showing before building a new
     * one.
     */
    private BottomMenuDialog dialog;

    @BindView(R.id.tv_mine_fragment_title)
    TextView tvMineFragmentTitle;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.tv_mime_user_name)
    TextView tvMimeUserName;
    @BindView(R.id.tv_mime_user_belong)
    TextView tvMimeUserBelong;
    @BindView(R.id.iv_supple_person_info)
    ImageView ivSupplePersonInfo;
    @BindView(R.id.tv_mine_cache)
    TextView tvCache;//缓存

    @BindView(R.id.rl_mime_approval)
    RelativeLayout rlMimeApproval;
    @BindView(R.id.rl_my_out)
    RelativeLayout rlMyOut;
    @BindView(R.id.rl_modify_pwd)
    RelativeLayout rlModifyPwd;
    @BindView(R.id.rl_change_phone)
    RelativeLayout rlChangePhone;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_exit)
    RelativeLayout rlExit;


    /**
     * Binding must run before initCache and the request, because both write into bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mime, container, false);

        unbinder = ButterKnife.bind(this, view);
        init();

        initCache();

        memberInfoRequest();
        return view;
    }

    private void init() {
        mContext = getActivity();
    }

    private void initCache() {

        // Total size of the app's SD directory, shown formatted; clearing the cache recalculates
        // it the same way.
        long size = UtilFile.getFileSize(UtilStatic.applicationSDDir);
        tvCache.setText(UtilFile.formatFileSize(size));
    }

    private void memberInfoRequest() {
        // Both values default to "", so with no stored login the request is sent with empty
        // strings.
        String token = (String) UtilSP.get(getActivity(), "token", "");
        String memberId = (String) UtilSP.get(getActivity(), "memberId", "");

        // The call runs asynchronously; onResponse handles any HTTP reply and onFailure handles
        // only transport errors.
        App.kqApi.getMemberInfoDetail(token, memberId).enqueue(new Callback<MemberInfoResponse>() {
            @Override
            public void onResponse(Call<MemberInfoResponse> call, final Response<MemberInfoResponse> response) {
                // A non-2xx reply leaves the current name, unit and icon unchanged, with no toast;
                // so does a reply after the page has left its activity.
                if (response.isSuccessful() && getActivity() != null) {
                    // Posts to the main thread so the views are changed there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initMemberInfo(response.body());
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<MemberInfoResponse> call, Throwable t) {
                // Shown only when no reply arrives at all.
                ToastUtil.shortToast(mContext, "获取信息失败");
            }
        });

    }

    /**
     * Stores the details first so later clicks on the info row pass the newest data.
     */
    private void initMemberInfo(MemberInfoResponse memberInfo) {
        mMemberInfo = memberInfo;

        showMemberInfo(memberInfo);
    }


    /**
     * 展示基本信息
     */
    private void showMemberInfo(MemberInfoResponse memberInfo) {

        // An empty name or organization leaves the text already in the layout.
        if (!TextUtils.isEmpty(memberInfo.getName())) {
            tvMimeUserName.setText(memberInfo.getName());
        }
        if (memberInfo.getOrganization() != null && !TextUtils.isEmpty(memberInfo.getOrganization().getName())) {
            tvMimeUserBelong.setText(memberInfo.getOrganization().getName());
        }

        showHeadImage(memberInfo);
    }

    /**
     * 显示头像
     */
    private void showHeadImage(MemberInfoResponse memberInfo) {
        // Loads only when the image URL is non-null, using its toString form.
        if (memberInfo.getImageUrl() != null) {
            String imgUrl = memberInfo.getImageUrl().toString();
            Glide.with(getActivity()).load(imgUrl).into(ivUserIcon);
        }
    }

    /**
     * Single handler for every bound row; after the switch, every branch, including the ones that
     * only open dialogs, applies the slide-in transition.
     */
    @OnClick({R.id.iv_user_icon, R.id.iv_supple_person_info, R.id.rl_mime_approval, R.id.rl_my_out, R.id.rl_modify_pwd,
            R.id.rl_change_phone, R.id.rl_clear_cache, R.id.rl_about, R.id.rl_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_icon://头像
                showPhotoDialog();
                break;
            case R.id.iv_supple_person_info://基本信息
                Intent completeInfo = new Intent(getActivity(), CompleteInfoActivity2.class);
                completeInfo.putExtra(INTENT_TAG, FROM_INTENT_MINE);
                // Passes FROM_INTENT_MINE under INTENT_TAG and the cached details.
                completeInfo.putExtra("personInfo", mMemberInfo);
                getActivity().startActivity(completeInfo);

                // This is the only place the page registers; the isRegistered check avoids
                // EventBus rejecting a second registration on repeat taps, and MineRefreshEvent is
                // received only after this row was tapped once.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                break;
            case R.id.rl_mime_approval:
                Intent intent = new Intent(getActivity(), OutQueryActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_my_out:
                //外出记录界面
                Intent record = new Intent(getActivity(), OutRecordActivity2.class);
                getActivity().startActivity(record);
                break;
            case R.id.rl_modify_pwd:    //修改密码
                Intent pwd = new Intent(getActivity(), ModifyPwdActivity.class);
                getActivity().startActivity(pwd);
                break;
            case R.id.rl_change_phone:  //修改手机号
                Intent intentPhone = new Intent(getActivity(), ChangePhoneActivity.class);
                getActivity().startActivity(intentPhone);
                break;
            case R.id.rl_clear_cache://清除缓存
                // Runs only when the user confirms: deletes the cache directory, shows a toast,
                // then measures the directory again so the label shows what is left.
                ClickListener listener = new ClickListener() {
                    @Override
                    public void onClick() {
                        UtilFile.deleteFile(UtilStatic.applicationSDDir);
                        Toast.makeText(getActivity(), "缓存清理成功！", Toast.LENGTH_SHORT).show();
                        long size = UtilFile.getFileSize(UtilStatic.applicationSDDir);
                        tvCache.setText(UtilFile.formatFileSize(size));
                    }
                };
                UtilDialog.showDialogPN(getActivity(), "确认清除缓存吗", listener);

                break;
            case R.id.rl_about://关于
                Intent aboutIt = new Intent(getActivity(), AboutActivity.class);
                startActivity(aboutIt);
                break;

            case R.id.rl_exit://退出登录
                // On confirm, clears all stored preferences, token and memberId included, then
                // opens LoginActivity; the two other callbacks are left empty.
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "确定退出登录？", new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        UtilSP.clear(mContext);
                        MineFragment.this.startActivity(new Intent(mContext, LoginActivity.class));
                    }

                    @Override
                    public void executeEditEvent() {

                    }

                    @Override
                    public void updatePassword(String oldPassWord, String newPassWord) {

                    }
                });
                break;
        }
        // Reached after every branch, so each click uses this transition.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    /**
     * The confirm button of the bottom menu leads to the camera and the middle button to the
     * gallery.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showPhotoDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(mContext);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On Android M and later the camera permission is checked first; if it is missing,
                // the code asks either at once or after an explanatory alert, then returns, and
                // the camera opens later from onRequestPermissionsResult under
                // REQUEST_CODE_ASK_PERMISSIONS.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int cameraPermission = mContext.checkSelfPermission(Manifest.permission.CAMERA);
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                        } else {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("您需要在设置里打开相机权限。")
                                    .setPositiveButton("确认",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                            REQUEST_CODE_ASK_PERMISSIONS);
                                                }
                                            }).setNegativeButton("取消", null).create().show();

                        }
                        return;
                    }
                }
                // Reached when the camera permission is held or the device is below M.
                needPermission(Manifest.permission.CAMERA, READ_CAMERA);
            }
        });

        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Gallery path; the picker opens here only if the permission is already held.
                needPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_SD);

            }
        });

        dialog.show();

    }

    /**
     * When the permission is held, opens the picker for READ_SD or the camera for READ_CAMERA;
     * otherwise it requests READ_EXTERNAL_STORAGE under the given request code.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void needPermission(String permission, int request) {

        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request);
        } else {
            if (request == READ_SD) {
                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, INTENT_SELECT);
            }
            if (request == READ_CAMERA) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camera, OPEN_CAMERA);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A READ_SD grant opens the picker; a denial only shows a toast.
        if (requestCode == READ_SD) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, INTENT_SELECT);
            } else {
                ToastUtil.shortToast(mContext, "未授权，相册打开失败！");
            }
        }

        // A camera grant from the photo dialog opens capture; a denial shows a toast.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camera, OPEN_CAMERA);
            } else {
                ToastUtil.shortToast(mContext, "未授权，相机打开失败！");
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the lower 16 bits hold the fragment's own request code
        int code = (int) (requestCode % Math.pow(2, 16));
        // For example, 65546 % 65536 gives 10, which is INTENT_SELECT; a cancelled pick or a
        // missing Intent is ignored.
        if (code == INTENT_SELECT && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();

            // The query, upload setup and bitmap decoding run off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    String path;

                    // Asks the content resolver for the DATA column of the picked image to get a
                    // file path for the upload.
                    Cursor c = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumn[0]);
                    path = c.getString(columnIndex);
                    // uploadImage enqueues its own request and returns at once.
                    uploadImage(path);

                    // Decodes a 60x60 preview from the same file for the head image.
                    final Bitmap zoom = BitmapUtil.getBitmapFromFile(path, 60, 60);
                    // Views may be changed only on the main thread, so the preview is posted
                    // there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivUserIcon.setImageBitmap(zoom);
                        }
                    });

                    c.close();
                }
            }).start();
        }

        if (code == OPEN_CAMERA && resultCode == RESULT_OK && null != data) {

            // The capture Intent without an output file returns only a thumbnail bitmap under
            // "data".
            Bundle extras = data.getExtras();
            Bitmap photo = (Bitmap) extras.get("data");

            // Each capture is written to the same file name, so it replaces the previous one
            // before the upload.
            SDCardHelper.saveBitmapSDCard(Constant.DATA_PATH, "file0.jpg", photo);
            String filePath = Constant.DATA_PATH + "file0.jpg";

            uploadImage(filePath);

            // Already on the main thread here, so the preview is set directly.
            Bitmap zoom = BitmapUtil.getBitmapFromFile(filePath, 60, 60);
            ivUserIcon.setImageBitmap(zoom);
        }
    }

    /**
     * Builds a multipart upload: the map carries Id (the memberId), FileType "0" and Model
     * "Members", the file goes in a part named "file", and a fixed description part is added; the
     * outcome is reported only by toast.
     */
    private void uploadImage(String filePath) {

        String token = (String) UtilSP.get(getActivity(), "token", "");
        String memberId = (String) UtilSP.get(getActivity(), "memberId", "");
        Map<String, RequestBody> map = new HashMap<>();

        // If memberId is null, the Id entry stays null.
        RequestBody id = null;
        if (memberId != null) {
            id = RequestBody.create(MediaType.parse("multipart/form-data"), memberId);
        }
        RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        RequestBody model = RequestBody.create(MediaType.parse("multipart/form-data"), "Members");

        map.put("Id", id);
        map.put("FileType", fileType);
        map.put("Model", model);


        File file = new File(filePath);
        // The file is sent as application/octet-stream under its own file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        String descriptionString = "This is a description";
        RequestBody description =
                RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);



        App.kqApi.uploadImage(token, description, body, map).enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                // Any non-2xx reply counts as failure, the same as a transport error.
                if (response.isSuccessful()) {
                    ToastUtil.shortToast(mContext, "上传成功");
                } else {
                    ToastUtil.shortToast(mContext, "上传失败");
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                ToastUtil.shortToast(mContext, "上传失败");
            }
        });

    }

    /**
     * Reloads the member details only when the event asks for a refresh.
     */
    @Subscribe
    public void onEvent(MineRefreshEvent refreshEvent) {
        if (refreshEvent.isRefresh()) {
            memberInfoRequest();
        }
    }


    /**
     * Unbinds the views and removes the EventBus subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
