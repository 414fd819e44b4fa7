/*
 * Shows the details of one finished trip: a map image, the departure address and time, and the
 * arrival place and time. If the intent carries an application id, the trip is fetched from the
 * API with the stored token and shown when the reply arrives; otherwise the trip object passed in
 * the intent is shown at once. handleData fills each view only when its field is present, so
 * missing fields leave what the layout shows. The back icon closes the screen with RESULT_OK.
 */
package com.qualarex.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualarex.attendance.R;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.date.DateUtil;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewRecordActivity2 extends BaseActivity {
    @BindView(R.id.tv_record_leave_detail)
    TextView tvLeave;
    @BindView(R.id.tv_record_leave_time)
    TextView tvLeaveTime;
    @BindView(R.id.tv_record_arrive_detail)
    TextView tvArrive;
    @BindView(R.id.tv_record_arrive_time)
    TextView tvArriveTime;
    @BindView(R.id.im_view_record_2)
    ImageView imRecord;

    /**
     * When non-empty, this id makes the screen load the trip from the server and ignore the passed
     * object.
     */
    private String id;
    private TripRes tripRes;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_record_2);
        ButterKnife.bind(this);
        mContext = this;
        initData();
        initEvent();
    }

    private void initData() {
        setTitle("单次记录");
        getIvTitleLeft().setVisibility(View.VISIBLE);

        if (getIntent() != null) {
            id = getIntent().getStringExtra("applicationId");
            tripRes = (TripRes) getIntent().getSerializableExtra("completeTrip");
        }

        // If no token is stored, the empty default is sent as it is.
        token = (String) UtilSP.get(mContext, "token", "");

        // 有申请id时从接口获取tripRes，否则直接使用传入的数据
        if (!TextUtils.isEmpty(id)) {

            Call<TripRes> call = App.kqApi.getSingleTrip(token, id);
            call.enqueue(new Callback<TripRes>() {
                @Override
                public void onResponse(Call<TripRes> call, Response<TripRes> response) {

                    // A non-success HTTP status leaves the views unfilled and shows no message. A
                    // reply after the screen is gone is dropped, as Glide loads into live screens only.
                    if (response.isSuccessful() && !isDestroyed()) {
                        tripRes = response.body();
                        handleData();
                    }
                }

                @Override
                public void onFailure(Call<TripRes> call, Throwable t) {

                    // A network or parse failure shows the exception message as a toast.
                    t.printStackTrace();
                    ToastUtil.shortToast(mContext, t.getMessage());
                }
            });
        } else {
            handleData();
        }
    }

    private void initEvent() {

        getIvTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result intent carries no extras; the caller only learns that the screen
                // closed with RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void handleData() {
        if (tripRes != null) {
            // The map field holds an image URL, which Glide loads into imRecord.
            if (!TextUtils.isEmpty(tripRes.getMap())) {
                String url = tripRes.getMap();
                Glide.with(mContext).load(url).into(imRecord);
            }

            // The start address is shown only when both the start point and its address exist.
            if (tripRes.getStartPoint() != null && !TextUtils.isEmpty(tripRes.getStartPoint().getAddress()))
                tvLeave.setText(tripRes.getStartPoint().getAddress());
            if (!TextUtils.isEmpty(tripRes.getStartTime())) {
                // Times arrive in DateUtil.FORMAT_T and are shown in FORMAT_YMDHM by parsing them
                // into a Date first.
                Date date = DateUtil.str2Date(tripRes.getStartTime(), DateUtil.FORMAT_T);
                tvLeaveTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
            }

            if (!TextUtils.isEmpty(tripRes.getLocation()))
                tvArrive.setText("到达" + tripRes.getLocation());
            if (!TextUtils.isEmpty(tripRes.getEndTime())) {
                Date date = DateUtil.str2Date(tripRes.getEndTime(), DateUtil.FORMAT_T);
                tvArriveTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
            }
        }
    }

}
