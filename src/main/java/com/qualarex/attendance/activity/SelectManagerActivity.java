/*
 * Loads the member list and lets the user pick approvers to return to the calling screen. onCreate
 * binds the list view and sets the title bar, then requests the list with the token saved in
 * UtilSP. Only a successful, non-empty reply reaches handleData, which shows the list through
 * ManagerAdapter and then installs the submit handler. Submit copies the adapter's selected set
 * into an ArrayList and returns it with RESULT_OK. A failed request shows a toast, and an empty or
 * unsuccessful reply leaves the list blank with no submit handler.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.ManagerAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.RecordBean;
import com.qualarex.attendance.entity.response.ManagerRes;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择管理者界面
 */

@Deprecated
public class SelectManagerActivity extends BaseActivity {

    /**
     * The activity itself, kept so the network and click callbacks can use it as a Context.
     */
    private Context mContext;

    /**
     * Member list from the last successful reply; the adapter is built on it.
     */
    private List<ManagerRes> listData;

    private ManagerAdapter managerAdapter;
    private List<RecordBean> recordList = new ArrayList<>();
    /**
     * Filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.lv_select_manager)
    ListView lvSelectManager;

    //定义储存选择好的管理者的List
    private ArrayList<ManagerRes> selectedManagers = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_manager);
        // Binding has to come before initData, because handleData sets the adapter on
        // lvSelectManager.
        ButterKnife.bind(this);
        mContext = this;
        init();
        initData();
    }

    private void init() {
        setTitle("选择审批人");
        getIvTitleLeft().setVisibility(View.VISIBLE);
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setText("提交");
    }


    private void initData() {
        // The saved token is sent with the request; the callback runs later, after onCreate has
        // returned.
        String token = (String) UtilSP.get(mContext, "token", "");
        App.kqApi.getMemberInfo(token).enqueue(new retrofit2.Callback<List<ManagerRes>>() {
            @Override
            public void onResponse(Call<List<ManagerRes>> call, Response<List<ManagerRes>> response) {
                // An unsuccessful status or an empty body does nothing, so no list or submit
                // handler appears.
                if (response.isSuccessful()) {
                    listData = response.body();
                    if (listData != null && listData.size() > 0) {
                        handleData();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ManagerRes>> call, Throwable t) {
                t.printStackTrace();
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }
        });
    }


    /**
     * 处理接口回调后的数据
     *
     */
    private void handleData() {
        // Building the adapter and installing the submit handler both wait until data has arrived.
        managerAdapter = new ManagerAdapter(mContext, listData);

        lvSelectManager.setAdapter(managerAdapter);
        initEvent();

    }

    private void initEvent() {
        // The set is fetched once, when the list first appears, and the submit handler reads that
        // same reference.
        final Set<ManagerRes> selected = managerAdapter.getSelectBean();
        getTvTitleRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //将选中的审批人通过Intent返回
                if (selected.size() > 0 && selected != null) {
                    // Copies the set into an ArrayList, which can go into the Intent as a
                    // Serializable extra.
                    Iterator<ManagerRes> iterator = selected.iterator();
                    while (iterator.hasNext()) {
                        ManagerRes res = iterator.next();
                        selectedManagers.add(res);
                    }
                    Intent intent = new Intent();
                    // Despite its name, the selectCount extra holds the list of chosen managers,
                    // not a number.
                    intent.putExtra("selectCount", selectedManagers);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
