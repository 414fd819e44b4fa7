/*
 * Shows the full detail list for one department and date. onCreate inflates the layout and a
 * header, binds the views, then calls initData, which reads the extras from the launching Intent
 * and the saved token, sets the title to the department and starts an asynchronous request. On a
 * successful, non-empty reply, the callback sets a GoOutAdapter on the list. It passes mode 0 when
 * the Type extra is 0 and mode 1 otherwise.
 */
package com.qualarex.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.GoOutAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.AllDetailsListRes;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 考勤信息全部列表显示类
 */
public class InsideAllMoreActivity extends BaseActivity {


    @BindView(R.id.lv_inside_all_more)
    ListView lvMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_all_more);
        // The header is inflated before binding but added only after initData. The Retrofit
        // callback runs on the main thread after onCreate returns, so the header is in place
        // before the adapter is set.
        View header = View.inflate(this, R.layout.visitor_item_header, null);
        ButterKnife.bind(this);
        initData();

        lvMore.addHeaderView(header);
    }

    /**
     * 读取页面参数，设置标题并加载数据
     */
    private void initData() {
        // Reads the token saved at login, or an empty string if none is stored, and sends it
        // unchanged.
        String token = (String) UtilSP.get(mContext,"token","");

        // A missing Type extra gives -1, which later falls into the mode-1 branch like any
        // non-zero value.
        int status = getIntent().getIntExtra("Type", -1);
        String department = getIntent().getStringExtra("Department");

        String createDate = getIntent().getStringExtra("createDate");

        getTvTitleMiddle().setVisibility(View.VISIBLE);
        // If no Department extra was supplied, the title gets null and the request is sent with a
        // null department.
        getTvTitleMiddle().setText(department);

        handleListData(department, createDate,status,token);
    }


    /**
     * 加载详情列表
     */
    private void handleListData(String department, String createDate, final int status,String token) {

        App.kqApi.getInsideAllListDetails(token,department, createDate, status)
                .enqueue(new Callback<List<AllDetailsListRes>>() {
                    @Override
                    public void onResponse(Call<List<AllDetailsListRes>> call, Response<List<AllDetailsListRes>> response) {
                        if (response.isSuccessful()) {

                            List<AllDetailsListRes> body = response.body();

                            // A null or empty body sets no adapter and shows no message.
                            if (body!=null&&body.size()>0) {

                                if (status == 0) {
                                    lvMore.setAdapter(new GoOutAdapter(body,0, "more"));
                                } else {
                                    lvMore.setAdapter(new GoOutAdapter(body,1, "more"));
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<List<AllDetailsListRes>> call, Throwable t) {

                // Only transport failures reach this toast; a non-2xx reply is ignored silently in
                // onResponse.
                ToastUtil.shortToast(mContext,"更多数据获取失败！");
                    }
                });

    }

}
