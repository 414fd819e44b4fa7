/*
 * Loads the member list and lets the user pick one approver to return to the calling screen.
 * onCreate binds the list view, sets the title bar and requests the list with the token saved in
 * UtilSP. A successful, non-empty reply goes to handleData, which shows the list through
 * ManagerAdapter2 and then sets up row taps and submit. A row tap ticks only that row's checkbox
 * and stores its position in selectPosition. Submit returns that ManagerRes with RESULT_OK, or
 * shows a toast if nothing was picked.
 */
package com.qualarex.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.ManagerAdapter2;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.response.ManagerRes;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择管理者界面
 */

public class SelectManagerActivity2 extends BaseActivity {

    /**
     * The activity itself, kept so the network and click callbacks can use it as a Context.
     */
    private Context mContext;

    /**
     * Member list from the reply; selectPosition indexes into it on submit.
     */
    private List<ManagerRes> listData;

    /**
     * Set in handleData once data has arrived.
     */
    private ManagerAdapter2 managerAdapter;
    @BindView(R.id.lv_select_manager2)
    ListView lvSelectManager;

    //当前被勾选的CheckBox
    private final List<CheckBox> checkBoxes=new ArrayList<>();

    /**
     * -1 means no row has been tapped yet; submit refuses to return until it changes.
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_manager2);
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

        // The saved token is sent with the request; the reply arrives after onCreate has returned.
        String token = (String) UtilSP.get(mContext, "token", "");
        App.kqApi.getMemberInfo(token).enqueue(new retrofit2.Callback<List<ManagerRes>>() {
            @Override
            public void onResponse(Call<List<ManagerRes>> call, Response<List<ManagerRes>> response) {
                // An unsuccessful status or an empty body does nothing, so the list stays blank
                // and submit has no handler.
                if (response.isSuccessful()) {
                    listData = response.body();
                    if (listData != null && listData.size() > 0) {
                        handleData();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ManagerRes>> call, Throwable t) {
                // A failure is only logged; unlike the other selection screen, no toast is shown.
                t.printStackTrace();
            }
        });
    }


    /**
     * 处理接口回调后的数据
     *
     */
    private void handleData() {

        managerAdapter = new ManagerAdapter2(mContext, listData);

        // The adapter must be in place before row taps can report positions.
        lvSelectManager.setAdapter(managerAdapter);

        lvSelectManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unticks the earlier choice so at most one box is checked. Tapping row 2 and then
                // row 5 unticks row 2's box, ticks row 5's and sets selectPosition to 5.
                if (checkBoxes.size() > 0) {
                    for (CheckBox box : checkBoxes) {
                        box.setChecked(false);
                    }
                    checkBoxes.clear();
                }
                // The checkbox is looked up inside the tapped row's own view.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.rbn_manager_item_select);
                checkBox.setChecked(true);
                checkBoxes.add(checkBox);
                // The position is what submit returns; the ticked box is only what the user sees.
                selectPosition = position;
            }
        });

        // Submit is wired only after data has arrived.
        initEvent();
    }

    private void initEvent() {

        getTvTitleRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Submit does nothing but show a toast until a row has been tapped.
                if (selectPosition != -1) {
                    //将选中的审批人通过Intent返回
                    Intent intent = new Intent();
                    // Returns the single chosen ManagerRes under the selectCount key.
                    intent.putExtra("selectCount", listData.get(selectPosition));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.shortToast(mContext, "请选择审批人！");
                }
            }
        });
    }
}
