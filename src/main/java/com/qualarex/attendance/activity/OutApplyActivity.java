/*
 * Lets a user fill in and submit an outing application, or view an existing one read-only. The
 * "taskStatus" extra picks the mode: 0 sets up an editable form with a picture grid, and 1 fills
 * the views from the passed TripRes and locks them. Location and manager choices and picked
 * pictures come back through onActivityResult. Pictures wait in pending fields that onResume moves
 * into the grid and the upload list, which relies on Android calling onActivityResult before
 * onResume. Submitting checks the form, sends the application under a UUID made on the device,
 * then uploads any pictures under that same id before posting an AgreeOutEvent and closing.
 */
package com.qualarex.attendance.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.AddPicAdapter;
import com.qualarex.attendance.adapter.PicAdapter;
import com.qualarex.attendance.adapter.PicAdapterForOutApproval;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.entity.response.ManagerRes;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.events.AgreeOutEvent;
import com.qualarex.attendance.utils.AppUtils;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.date.DateUtil;
import com.qualarex.attendance.utils.dialog.LoadingDialog;
import com.qualarex.attendance.utils.image.BitmapUtil;
import com.qualarex.attendance.utils.image.Constant;
import com.qualarex.attendance.widget.view.GridViewForScrollView;
import com.qualarex.attendance.widget.wheelview.DateChooseWheelViewDialog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutApplyActivity extends BaseActivity {
    @BindView(R.id.tv_activity_out_locate)
    TextView tvLocate;
    @BindView(R.id.tv_activity_out_begin)
    TextView tvStartTime;
    @BindView(R.id.tv_activity_out_end)
    TextView tvEndTime;
    @BindView(R.id.et_activity_out_days)
    EditText etDays;
    @BindView(R.id.gv_activity_out_manager)
    GridViewForScrollView gvManager;
    @BindView(R.id.gv_activity_out_pics)
    GridViewForScrollView gvPics;
    @BindView(R.id.tv_activity_out_status)
    TextView tvStatusHint;
    @BindView(R.id.tv_activity_out_upload)
    TextView tvUpload;
    @BindView(R.id.et_activity_out_reason)
    EditText etDetails;
    @BindView(R.id.gv_activity_out_pics_2)
    GridViewForScrollView gvPics2;
    @BindView(R.id.tv_activity_out_reason_count)
    TextView tvCount;
    @BindView(R.id.frame_activity_out)
    FrameLayout frameLayout;
    @BindView(R.id.ll_begin)
    LinearLayout imStartPicker;
    @BindView(R.id.ll_end)
    LinearLayout imEndPicker;
    @BindView(R.id.im_activity_out_pick_manager)
    ImageView imAddManager;

    /**
     * Snapshot of the form taken in uploadApply just before sending; dataRequest reads these
     * fields rather than the views.
     */
    private String mCreateDate;
    private String mStart;
    private String mEnd;
    private String mDays;
    private String mDetails;
    /**
     * Id of the single chosen manager, set from the SELECT_MANAGER result; memberId is read from
     * shared preferences in init.
     */
    private String managerId;
    private String memberId;

    /**
     * Existing application passed in by the caller; only handleData reads it, in status 1.
     */
    private TripRes tripRes;
    /**
     * Local paths of the saved picture copies, each turned into a File and uploaded by
     * uploadImages.
     */
    private List<String> imagePath = new ArrayList<>();
    /**
     * Remote picture URLs of an existing application, shown in gvPics2.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Grid data for gvPics; each map holds a Bitmap under "itemImage". The add-picture tile stays
     * the last entry because new pictures are inserted at index 0.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private Context mContext;
    /**
     * Pending results of one image pick, set in onActivityResult and then consumed and set back to
     * null by updateImg during onResume.
     */
    private String pathImage;
    /**
     * The add-picture icon; its width sets the grid column width, and its size is the size each
     * thumbnail is scaled to.
     */
    private Bitmap bmp;
    private Bitmap selectedPic;
    private AddPicAdapter picAdapter;
    /**
     * Request codes that onActivityResult uses to tell results apart.
     */
    private final int IMAGE_OPEN = 1;
    private int REQUEST_CAMERA = 1001;
    private final int SELECT_LOCATION = 1001;
    private final int SELECT_MANAGER = 1002;
    /**
     * Counter for the names of saved copies, giving files0.jpg, files1.jpg and so on, so one pick
     * does not overwrite an earlier one.
     */
    private int k = 0;
    /**
     * 0 for a new, editable application and 1 for viewing one under approval; any other value sets
     * up neither mode.
     */
    private int status;
    /**
     * Address and coordinates from the location picker; the coordinates are the six-decimal
     * strings produced by handleLocate.
     */
    private String finalAddr;
    private String finalLongi;
    private String finalLat;
    /**
     * Used by handleLocate as the factor inside its sin and cos terms.
     */
    public static double pi = 3.1415926535897932384626;

    /**
     * Holds at most one manager, and it must not be empty for uploadApply to submit.
     */
    private List<ManagerRes> listManager = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_apply);
        ButterKnife.bind(this);
        init();
        initData();
    }


    private void init() {
        mContext = this;
        setTitle("外出申请");
        getIvTitleLeft().setVisibility(View.VISIBLE);
        memberId = (String) UtilSP.get(mContext, "memberId", "");
        if (getIntent() != null) {
            // A missing extra reads as 0, so the editable mode is the default.
            status = getIntent().getIntExtra("taskStatus", 0);
            tripRes = (TripRes) getIntent().getSerializableExtra("tripRes");
        }
        switch (status) {
            case 0:
                etDetails.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Shows the trimmed length, so "  abc " displays "3/200".
                        String content = etDetails.getText().toString().trim();
                        tvCount.setText(content.length() + "/200");
                    }
                });
                gvPics.setVisibility(View.VISIBLE);
                gvPics2.setVisibility(View.GONE);

                break;

            case 1:
                // Read-only mode: the text fields lose focus and the pickers and submit button are
                // disabled or hidden, so only the values from tripRes are shown.
                etDetails.setFocusable(false);
                etDays.setFocusable(false);
                tvStatusHint.setText("审批中");
                gvPics.setVisibility(View.GONE);
                gvPics2.setVisibility(View.VISIBLE);

                tvLocate.setClickable(false);
                imStartPicker.setClickable(false);
                imEndPicker.setClickable(false);
                imAddManager.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                break;
        }

    }


    private void initData() {
        switch (status) {
            case 1:
                // handleData may replace images with the application's picture URLs; when there
                // are none, the whole picture frame is hidden.
                handleData();
                if (images.size() == 0) {
                    frameLayout.setVisibility(View.GONE);
                }
                break;

            case 0:
                initAddPics();
                break;

        }

    }


    private void handleData() {
        // Each field is filled only when its TripRes value is present, so absent values leave the
        // layout's own text in place.
        if (tripRes != null) {
            if (!TextUtils.isEmpty(tripRes.getDetail())) {
                etDetails.setText(tripRes.getDetail());
                tvCount.setText(tripRes.getDetail().length() + "/200");
            }
            if (!TextUtils.isEmpty(tripRes.getLocation())) {
                tvLocate.setText(tripRes.getLocation());
            }
            if (!TextUtils.isEmpty(tripRes.getStartTime())) {
                // Times arrive in FORMAT_T and are displayed in FORMAT_YMDHM.
                Date date = DateUtil.str2Date(tripRes.getStartTime(), DateUtil.FORMAT_T);
                tvStartTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
            }
            if (!TextUtils.isEmpty(tripRes.getEndTime())) {
                Date date = DateUtil.str2Date(tripRes.getEndTime(), DateUtil.FORMAT_T);
                tvEndTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
            }
            // Total days is written without any emptiness check and turned into text by string
            // concatenation.
            etDays.setText("" + tripRes.getTotalDays());

            // The approver's single picture is wrapped in a one-item list so that the same adapter
            // used for attachments can show it.
            if (tripRes.getApprover() != null && !TextUtils.isEmpty(tripRes.getApprover().getImageUrl())) {
                ArrayList<String> approverImages = new ArrayList<>();
                approverImages.add(tripRes.getApprover().getImageUrl());
                gvManager.setAdapter(new PicAdapterForOutApproval(mContext, approverImages));
            }
            if (tripRes.getImageUrl() != null && tripRes.getImageUrl().size() > 0) {
                images = tripRes.getImageUrl();
                gvPics2.setAdapter(new PicAdapterForOutApproval(this, images));
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case IMAGE_OPEN:
                //打开图片
                if (data == null) {
                    break;
                }
                Uri uri = data.getData();
                // For a URI with an authority, the file path is read from the media store's DATA
                // column. The Bitmap is loaded separately for the thumbnail, and
                // BitmapUtil.saveImage writes a copy under Constant.DATA_PATH whose path is queued
                // for upload.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        return;
                    }
                    //将光标移至开头
                    cursor.moveToFirst();
                    //获取图片路径
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    try {
                        // If loading fails, selectedPic stays null and no thumbnail is added, but
                        // the copy's path is still queued below.
                        selectedPic = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String picName = "files" + k + ".jpg";
                    // k advances on every pick, so each copy gets a new name.
                    k++;
                    BitmapUtil.saveImage(imagePath, picName, 30);
                    pathImage = Constant.DATA_PATH + picName;
                    cursor.close();
                }
                break;

            case SELECT_LOCATION:
                if (data != null) {
                    tvLocate.setText(data.getStringExtra("locationAddr"));
                    // The address is both displayed and kept for the request.
                    finalAddr = data.getStringExtra("locationAddr");
                    // Missing extras read as 0.
                    double longitude = data.getDoubleExtra("relongitude", 0);
                    double latitude = data.getDoubleExtra("relatitude", 0);
                    // handleLocate takes latitude first, matching its parameter order.
                    handleLocate(latitude, longitude);
                }
                break;

            case SELECT_MANAGER:
                if (resultCode == RESULT_OK && data != null) {
                    // Only one manager is kept: a new choice replaces the previous one, and
                    // managerId becomes its id.
                    listManager.clear();
                    ManagerRes selectManager = (ManagerRes) data.getSerializableExtra("selectCount");
                    listManager.add(selectManager);
                    managerId = selectManager.getId();
                }
                break;

        }

    }

    // Converts the picked coordinates to another coordinate system, truncated to 6 decimals
    private void handleLocate(double lat, double lon) {
        // The point is shifted by fixed offsets and put in polar form. Its radius and angle are
        // adjusted by small sin and cos terms, and it is turned back into longitude and latitude.
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        BigDecimal a1 = new BigDecimal(gg_lon);
        BigDecimal a2 = new BigDecimal(gg_lat);

        // RoundingMode.DOWN truncates toward zero: 116.4040389 becomes 116.404038, and -0.1234567
        // becomes -0.123456. BigDecimal(double) keeps the double's exact binary value before the
        // truncation.
        BigDecimal result1 = a1.setScale(6, RoundingMode.DOWN);

        BigDecimal result2 = a2.setScale(6, RoundingMode.DOWN);
        finalLongi = String.valueOf(result1);
        finalLat = String.valueOf(result2);
    }

    @OnClick({R.id.tv_activity_out_locate, R.id.ll_begin, R.id.ll_end, R.id.im_activity_out_pick_manager, R.id.tv_activity_out_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_out_locate:
                // The picker's result returns under SELECT_LOCATION and is read in
                // onActivityResult.
                Intent intent = new Intent(mContext, MapLocationActivity.class);
                startActivityForResult(intent, SELECT_LOCATION);
                break;

            case R.id.ll_begin:
                // Both time pickers pass true, and the chosen text goes straight into the TextView
                // that is later sent as mStart or mEnd without parsing.
                showSelectDialog("开始时间", true, tvStartTime);
                break;

            case R.id.ll_end:
                showSelectDialog("结束时间", true, tvEndTime);
                break;

            case R.id.im_activity_out_pick_manager:
                // The chosen manager comes back under SELECT_MANAGER, but it is only shown once
                // onResume calls updateManager.
                Intent intentM = new Intent(mContext, SelectManagerActivity2.class);
                startActivityForResult(intentM, SELECT_MANAGER);
                break;

            case R.id.tv_activity_out_upload:
                uploadApply();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every return from a picker, because Android delivers onActivityResult first;
        // this is where picked pictures and the chosen manager reach the screen. On first start
        // nothing is pending, so both calls do nothing.
        updateImg();
        updateManager();
    }


    private void uploadApply() {
        // Any blank field, or no chosen manager, stops submission with a toast; pictures are
        // optional.
        if ("".equals(etDetails.getText().toString().trim()) ||
                "".equals(tvLocate.getText().toString().trim()) ||
                "".equals(tvStartTime.getText().toString().trim()) ||
                "".equals(tvEndTime.getText().toString().trim()) ||
                "".equals(etDays.getText().toString().trim()) ||
                (listManager.size() == 0)) {
            ToastUtil.shortToast(mContext, "请将信息填写完成后再提交！");

        } else {
            // The fields lose focus while the request runs; onFailure makes them touch-focusable
            // again.
            etDetails.setFocusable(false);
            etDays.setFocusable(false);

            mDetails = etDetails.getText().toString().trim();
            mDays = etDays.getText().toString().trim();
            mStart = tvStartTime.getText().toString().trim();
            mEnd = tvEndTime.getText().toString().trim();
            // The application date is today's date, not the chosen start time.
            mCreateDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);

            List<File> files = new ArrayList<>();
            // Each queued path becomes a File; whether the file exists is not checked here.
            if (imagePath != null && imagePath.size() > 0) {
                for (int i = 0; i < imagePath.size(); i++) {
                    String picPath = imagePath.get(i);
                    File f = new File(picPath);
                    files.add(f);
                }
            }
            dataRequest(files);
        }
    }

    private void dataRequest(final List<File> files) {
        // When there are pictures, the loading dialog stays up across both requests; every ending
        // of the chain dismisses it.
        LoadingDialog.show(mContext);
        String token = (String) UtilSP.get(mContext, "token", "");
        // The UUID is made on the device and sent as the application's id; uploadImages reuses it
        // to tie the pictures to this application.
        final String uuid = AppUtils.getMyUUID();
        App.kqApi.uploadApply(token, uuid, finalAddr, finalLat, finalLongi, mDetails,
                mStart, mEnd, mDays, 0, memberId, managerId, mCreateDate).enqueue(new Callback<TripRes>() {
            @Override
            public void onResponse(Call<TripRes> call, Response<TripRes> response) {
                if (response.isSuccessful()) {
                    if (files.size() > 0) {
                        uploadImages(files, uuid);
                    } else {
                        // Without pictures the flow ends here, and the event carries
                        // "PositionFragment"; the picture path posts an empty string instead.
                        EventBus.getDefault().post(new AgreeOutEvent("PositionFragment"));
                        LoadingDialog.dismiss(mContext);
                        finish();
                    }
                } else {
                    // A non-2xx reply is routed into onFailure with the HTTP message, so both
                    // kinds of failure share one cleanup.
                    onFailure(call, new IOException(response.message()));
                }
            }

            @Override
            public void onFailure(Call<TripRes> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
                t.printStackTrace();
                // The form opens again for editing, so it can be corrected and sent once more.
                etDetails.setFocusableInTouchMode(true);
                etDays.setFocusableInTouchMode(true);
                ToastUtil.shortToast(mContext, "提交失败！");
            }
        });
    }


    private void uploadImages(List<File> files, String applicationId) {
        String token = (String) UtilSP.get(mContext, "token", "");
        //创建一个HashMap
        Map<String, String> params = new HashMap<String, String>();
        // These form fields tell the server which record the files belong to; Id is the UUID
        // already sent with the application.
        params.put("Id", applicationId);
        params.put("FileType", "0");
        params.put("Model", "Applications");

        // Every upload carries the same fixed description part.
        String descriptionString = "This is a description";
        RequestBody description = RequestBody.create(
                MediaType.parse("multipart/form-data"), descriptionString);

        Map<String, RequestBody> bodyMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), files.get(i));
            // Parts are keyed in imagePath order, so two pictures give file0 and file1.
            bodyMap.put("file" + i, body);
        }

        App.kqApi.uploadPic(token, description, bodyMap, params).
                enqueue(new Callback<EmptyResponse>() {
                    @Override
                    public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                        Log.d("Response", response.message());
                        LoadingDialog.dismiss(mContext);
                        // If the upload fails, the application itself has already been sent; the
                        // screen stays open and shows a toast.
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(new AgreeOutEvent(""));
                            finish();
                        } else {
                            ToastUtil.shortToast(mContext, "上传失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyResponse> call, Throwable t) {
                        Log.d("Response", t.toString());
                        LoadingDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, "上传失败");
                    }
                });

    }


    private void initAddPics() {
        // The grid starts with only the add tile, decoded from resources.
        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.add_pic);
        gvPics.setColumnWidth(bmp.getWidth());

        imageItem = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("itemImage", bmp);
        imageItem.add(map);

        picAdapter = new AddPicAdapter(mContext, imageItem);
        gvPics.setAdapter(picAdapter);

        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                if (imageItem != null) {
                    // Tapping the last cell, which is the add tile, opens the picker while the
                    // grid holds at most three cells. Trace: 1 cell, pick, 2, pick, 3, pick, 4
                    // cells; now the size is above 3, so the toast below fires instead, which
                    // allows at most three pictures.
                    if (imageItem.size() <= 3 && (position == (imageItem.size() - 1))) {
                        //显示选择的图片
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On Android 6.0 and later, if camera permission is missing, this tap
                            // only requests the permissions and does not open the picker.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(OutApplyActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                        REQUEST_CAMERA);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, IMAGE_OPEN);
                            }
                        } else {//6.0以下的初级打开权限
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, IMAGE_OPEN);
                        }
                    }
                    if (imageItem.size() > 3 && (position == (imageItem.size() - 1))) {
                        ToastUtil.shortToast(mContext, "最多上传3张图片！");
                    }
                }


            }
        });

    }


    private void updateManager() {
        // The adapter is rebuilt on each resume once a manager exists, so a new choice replaces
        // the one shown.
        if (listManager.size() > 0) {
            gvManager.setAdapter(new PicAdapter(mContext, listManager));
        }

    }

    private void updateImg() {
        if (pathImage != null) {
            // The path is queued for upload even when the Bitmap failed to load.
            imagePath.add(pathImage);
            pathImage = null;
        }

        if (selectedPic != null) {
            // The thumbnail is inserted at index 0 so the add tile stays last; the adapter is then
            // rebuilt over the updated list.
            Bitmap bitmap = Bitmap.createScaledBitmap(selectedPic, bmp.getWidth(), bmp.getHeight(), true);//按照初始大小改变图片大小
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", bitmap);
            imageItem.add(0, map);
            picAdapter = new AddPicAdapter(mContext, imageItem);
            gvPics.setAdapter(picAdapter);
            picAdapter.notifyDataSetChanged();
            selectedPic = null;
        }

    }

    /**
     * 出现日期选择器
     *
     * @param title
     * @param isYMDChoose
     */
    private void showSelectDialog(String title, boolean isYMDChoose, final TextView tvDate) {
        // isYMDChoose is passed to setTimePickerGone; the callback's longTimeChecked flag is
        // ignored, and only the time string is used.
        DateChooseWheelViewDialog ymDialog = new DateChooseWheelViewDialog(this,
                new DateChooseWheelViewDialog.DateChooseInterface() {
                    @Override
                    public void getDateTime(String time, boolean longTimeChecked) {
                        tvDate.setText(time);
                    }
                });

        ymDialog.setTimePickerGone(isYMDChoose);
        ymDialog.setDateDialogTitle(title);
        ymDialog.showDateChooseDialog();
    }
}
