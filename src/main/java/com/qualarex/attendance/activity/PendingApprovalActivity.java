/*
 * Shows one outing request passed in as a serialized WaitApprovalRes, in one of two modes chosen
 * by the "approvalIndex" extra. Mode 0 shows a status line and reject/approve buttons, and mode 1
 * hides both and shows an approval-status block. Approving sends a JSON Patch request that sets
 * the record's Status to "1", with a loading dialog shown until the request settles, and then
 * closes the screen. Rejecting closes the screen with no request. Whenever the activity is
 * destroyed it posts an AgreeOutEvent carrying the record id to EventBus subscribers.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.PicAdapterForOutApproval;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.entity.response.WaitApprovalRes;
import com.qualarex.attendance.events.AgreeOutEvent;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.date.DateUtil;
import com.qualarex.attendance.utils.dialog.LoadingDialog;
import com.qualarex.attendance.widget.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingApprovalActivity extends BaseActivity {

    /**
     * Hides the base class's context field and is only set in init(), which runs before any
     * request can use it.
     */
    private Context mContext;
    private int status;
    /**
     * Set only by updateUI; it stays null if neither mode branch runs.
     */
    private String id;

    @BindView(R.id.tv_pending_approval)
    TextView tvDetails;
    @BindView(R.id.tv_pending_approval_count)
    TextView tvCount;
    @BindView(R.id.gv_activity_out_pics)
    GridViewForScrollView gvPics;
    @BindView(R.id.tv_pending_approval_locate)
    TextView tvLocate;
    @BindView(R.id.tv_pending_approval_begin)
    TextView tvBegin;
    @BindView(R.id.tv_pending_approval_end)
    TextView tvEnd;
    @BindView(R.id.tv_pending_approval_days)
    TextView tvDays;
    @BindView(R.id.tv_pending_approval_status)
    TextView tvStatus;
    @BindView(R.id.ll_pending_approval_approve_status)
    LinearLayout llApproveStatus;
    @BindView(R.id.tv_pending_approval_approve_status)
    TextView tvApproveStatus;
    @BindView(R.id.ll_pending_approval_bn)
    LinearLayout llApproveBtn;
    @BindView(R.id.tv_pending_approval_reject)
    TextView tvReject;
    @BindView(R.id.tv_pending_approval_approve)
    TextView tvApprove;

    // 审批人展示
    @BindView(R.id.gv_approval_people)
    GridViewForScrollView gvApprovalPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_approval);
        ButterKnife.bind(this);

        init();
    }



    private void init() {
        mContext = this;
        setTitle("外出审批");
        getIvTitleLeft().setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            // A missing extra defaults to mode 0, and any value other than 0 or 1 leaves the
            // layout's default visibility with no data filled in.
            status = getIntent().getIntExtra("approvalIndex", 0);
            switch (status) {
                case 0:
                    tvStatus.setVisibility(View.VISIBLE);
                    llApproveBtn.setVisibility(View.VISIBLE);
                    llApproveStatus.setVisibility(View.GONE);
                    updateUI((WaitApprovalRes) getIntent().getSerializableExtra("pendingApproval"));
                    break;
                case 1:
                    tvStatus.setVisibility(View.GONE);
                    llApproveBtn.setVisibility(View.GONE);
                    llApproveStatus.setVisibility(View.VISIBLE);
                    updateUI((WaitApprovalRes) getIntent().getSerializableExtra("pendingApproval"));
                    break;
            }
        }
    }

    /**
     * Each text field is filled only when the value is non-empty, so missing values keep whatever
     * text the layout defines.
     */
    private void updateUI(WaitApprovalRes pendingApproval) {
        id = pendingApproval.getId();
        String detail = pendingApproval.getDetail();
        String location = pendingApproval.getLocation();
        String startTime = pendingApproval.getStartTime();
        String endTime = pendingApproval.getEndTime();
        int totalDays = pendingApproval.getTotalDays();

        if (!TextUtils.isEmpty(detail)) {
            tvDetails.setText(detail);
            // Shows the length against a 200-character limit, for example a 12-character detail
            // shows "12/200".
            tvCount.setText(detail.length() + "/200");
        }
        if (!TextUtils.isEmpty(location)) {
            tvLocate.setText(location);
        }
        if (!TextUtils.isEmpty(startTime)) {
            tvBegin.setText(getFormatTime(startTime));
        }
        if (!TextUtils.isEmpty(endTime)) {
            tvEnd.setText(getFormatTime(endTime));
        }
        // Zero is shown, but a negative day count leaves the field untouched.
        if (totalDays >= 0) {
            tvDays.setText(totalDays + "");
        }

        // 更新审批人头像
        WaitApprovalRes.ApproverBean bean = pendingApproval.getApprover();
        // At most one avatar is shown, built from a single-element list holding the approver's
        // image URL.
        if (bean != null && !TextUtils.isEmpty(bean.getImageUrl())) {
            ArrayList<String> images = new ArrayList<>();
            images.add(bean.getImageUrl());
            gvApprovalPeople.setAdapter(new PicAdapterForOutApproval(this, images));
        }
    }

    /**
     * Converts the server's time string from the FORMAT_T pattern into the FORMAT_YMDHM pattern
     * for display.
     */
    private String getFormatTime(String time) {
        Date date = DateUtil.str2Date(time, DateUtil.FORMAT_T);
        return DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM);
    }

    @OnClick({R.id.tv_pending_approval_reject, R.id.tv_pending_approval_approve})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pending_approval_reject:
                // Rejecting only closes the screen; no request is sent.
                finish();
                break;
            case R.id.tv_pending_approval_approve:
                // The screen closes once the response or the failure is in, with its loading
                // dialog dismissed.
                agreeOutRequest(id);
                break;
        }
    }

    private void agreeOutRequest(String id) {
        String token = (String) UtilSP.get(mContext, "token", "");
        // A JSON Patch document with one replace operation, where the new value is sent as the
        // string "1", not a number.
        String content = "[{\"op\":\"replace\",\"path\":\"/Status\",\"value\":\"1\"}]";
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, content);

        // The dialog is shown before enqueueing, and both callbacks dismiss it before they toast
        // or finish.
        LoadingDialog.show(mContext);
        App.kqApi.agreeOut(token, id, body).enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                LoadingDialog.dismiss(mContext);
                // Only a successful approval is posted as done.
                if (response.isSuccessful()) {
                    // The event is tagged with "PositionFragment", which sets it apart from the
                    // id-tagged event sent on destroy.
                    EventBus.getDefault().post(new AgreeOutEvent("PositionFragment"));
                    ToastUtil.shortToast(mContext, "信息修改成功");
                } else {
                    ToastUtil.shortToast(mContext, "信息修改失败");
                }
                finish();
            }
            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "信息修改失败");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, after rejecting, after either approval outcome, or when the
        // system tears the screen down, and id may be null if no data was shown.
        EventBus.getDefault().post(new AgreeOutEvent(id));
    }
}
