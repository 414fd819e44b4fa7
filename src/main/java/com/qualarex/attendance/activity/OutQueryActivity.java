/*
 * Lets the user query outing records by name and a start/end time. Tapping either date row opens a
 * wheel date picker whose chosen string fills the matching text view. The title's right-hand "查询"
 * button reads the name and both dates and sends them to getOutQueryData. A non-empty result fills
 * the list through OutQueryAdapter; anything else shows a toast. The view fields are filled by
 * ButterKnife.
 */
package com.qualarex.attendance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.OutQueryAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.OutQueryRes;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.widget.wheelview.DateChooseWheelViewDialog;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutQueryActivity extends BaseActivity {

    @BindView(R.id.et_query_name)
    EditText etQueryName;
    @BindView(R.id.tv_query_begin)
    TextView tvQueryBegin;
    @BindView(R.id.ll_query_begin)
    LinearLayout llQueryBegin;
    @BindView(R.id.tv_query_end)
    TextView tvQueryEnd;
    @BindView(R.id.ll_query_end)
    LinearLayout llQueryEnd;
    @BindView(R.id.lv_query)
    ListView lvQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_query);
        // Binding must happen before anything reads the annotated fields; initData and
        // onViewClicked both use them.
        ButterKnife.bind(this);
        initTitle();
    }

    /**
     * Runs only when name, start and end are all non-empty after trimming. The date strings go to
     * the server exactly as the picker wrote them, under the keys Name, StartTime and EndTime.
     */
    private void initData() {

        String token = (String) UtilSP.get(mContext, "token", "");
        String name = etQueryName.getText().toString().trim();
        String startTime = tvQueryBegin.getText().toString().trim();
        String endTime = tvQueryEnd.getText().toString().trim();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {

            HashMap<String, String> map = new HashMap<>();
            map.put("Name", name);
            map.put("StartTime", startTime);
            map.put("EndTime", endTime);

            App.kqApi.getOutQueryData(token, map).enqueue(new Callback<List<OutQueryRes>>() {
                @Override
                public void onResponse(Call<List<OutQueryRes>> call, Response<List<OutQueryRes>> response) {

                    if (response.isSuccessful()) {
                        List<OutQueryRes> body = response.body();
                        // A null or empty body means no records; the adapter needs at least one.
                        if (body != null && body.size() > 0) {
                            // Each successful query replaces the list's adapter with a new one
                            // built from the returned records.
                            OutQueryAdapter adapter = new OutQueryAdapter(body);
                            lvQuery.setAdapter(adapter);
                        } else {
                            ToastUtil.shortToast(mContext, "此时间段未查询到记录！");
                        }
                    } else {
                        // An HTTP error status shows the response's status message.
                        ToastUtil.shortToast(mContext, response.message());
                    }
                }

                @Override
                public void onFailure(Call<List<OutQueryRes>> call, Throwable t) {

                    // Network or parsing failures show one fixed message, without the exception
                    // text.
                    ToastUtil.shortToast(mContext, "数据查询失败！");
                }
            });
        } else {
            ToastUtil.shortToast(mContext, "姓名或时间不能为空！");
        }
    }

    private void initTitle() {

        getTvTitleMiddle().setVisibility(View.VISIBLE);
        getTvTitleMiddle().setText("外出查询");

        getTvTitleRight().setText("查询");
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initData();
            }
        });
    }

    /**
     * Both rows pass false to showSelectDialog, so the time picker stays visible and the chosen
     * value includes a time.
     */
    @OnClick({R.id.ll_query_begin, R.id.ll_query_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_query_begin:
                showSelectDialog("开始时间", false, tvQueryBegin);
                break;
            case R.id.ll_query_end:
                showSelectDialog("结束时间", false, tvQueryEnd);
                break;
        }
    }

    //    显示时间
    private void showSelectDialog(String title, boolean isYMDChoose, final TextView tvDate) {
        DateChooseWheelViewDialog ymDialog = new DateChooseWheelViewDialog(this,
                new DateChooseWheelViewDialog.DateChooseInterface() {
                    @Override
                    public void getDateTime(String time, boolean longTimeChecked) {
                        // The dialog's string is shown as is and later sent to the server
                        // unchanged; longTimeChecked is not used.
                        tvDate.setText(time);
                    }
                });
        ymDialog.setTimePickerGone(isYMDChoose);
        ymDialog.setDateDialogTitle(title);
        ymDialog.showDateChooseDialog();
    }

}
