/*
 * Shows the current member's out-of-office approval requests in a list under a two-tab header, and
 * opens a detail screen when an item is tapped. onCreate binds the views, builds the adapter
 * around an empty list, sets the title and tab listener, and then requests tab 0. Selecting a tab
 * requests data using the tab index as the status. A successful response replaces mApprovalList
 * and is pushed to the adapter, and for status 0 the tab header is also rebuilt with a count. An
 * AgreeOutEvent arriving over EventBus reloads tab 0; init registers for events and onDestroy
 * unregisters.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.OutApprovalListAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.CommonTabBean;
import com.qualarex.attendance.entity.response.WaitApprovalRes;
import com.qualarex.attendance.events.AgreeOutEvent;
import com.qualarex.attendance.listener.OnTabSelectListener;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;
import com.qualarex.attendance.widget.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutApprovalListActivity extends BaseActivity implements OutApprovalListAdapter.ApprovalListItemClickListener {

    @BindView(R.id.rv_un_apply)
    RecyclerView rvUnApply;
    @BindView(R.id.ctl_out_apply_top)
    CommonTabLayout ctlOutApplyTop;

    /**
     * Replaced wholesale by each successful response body rather than filled in place, so the
     * adapter is handed the new list through updateDataSet.
     */
    private List<WaitApprovalRes> mApprovalList;

    private OutApprovalListAdapter mAdapter;
    private int[] mSelectedIcon;
    private int[] mNormalIcon;
    private String[] mTabTitles;
    private ArrayList<CommonTabBean> mTabList;
    /**
     * Index of the selected tab. It is read by onApprovalItemClick and is reset to 0 when an
     * AgreeOutEvent arrives.
     */
    private int currentPosition = 0;//当前位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_approval_list);

        // Must run before init, because init uses rvUnApply.
        ButterKnife.bind(this);
        init();
        initTitle();
        // Requesting status 0 first also builds the tab header, since setTabData is reached only
        // through updateTitle.
        initData(0);
    }

    private void init() {

        // Index 0 of this array is overwritten later with a count, so the resource array is the
        // source only for the other titles.
        mTabTitles = getResources().getStringArray(R.array.out_apply_list_title);
        mSelectedIcon = new int[]{R.mipmap.menu_main_selected, R.mipmap.menu_count_selected};
        mNormalIcon = new int[]{R.mipmap.menu_main_normal, R.mipmap.menu_count_normal};
        mTabList = new ArrayList<>();
        mApprovalList = new ArrayList<>();
        // 注册
        EventBus.getDefault().register(this);
        LinearLayoutManager unApplyManager = new LinearLayoutManager(this);
        mApprovalList = new ArrayList<>();
        unApplyManager.setAutoMeasureEnabled(true);
        rvUnApply.setLayoutManager(unApplyManager);
        rvUnApply.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed as the item-click listener, and the adapter starts with an empty
        // list until the first response arrives.
        mAdapter = new OutApprovalListAdapter(this, mApprovalList, this);
        rvUnApply.setAdapter(mAdapter);
    }

    private void initTitle() {

        getTvTitleMiddle().setText(getResources().getString(R.string.out_apply));
        ctlOutApplyTop.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The request uses position directly, so updating currentPosition afterwards
                // affects only item clicks.
                initData(position);
                currentPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    private void initData(int position) {

        getApprovalRequest(position);
    }

    @Override
    public void onApprovalItemClick(View view, int position) {

        // Both cases open the same screen with the same extras, differing only in approvalIndex (0
        // or 1). Any other tab index does nothing.
        switch (currentPosition) {


            case 0:
                Intent pendingApproval = new Intent(mContext, PendingApprovalActivity.class);
                pendingApproval.putExtra("approvalIndex", currentPosition);
                // position indexes mApprovalList, which is the same list last given to the
                // adapter. Passing WaitApprovalRes through putExtra requires it to be Serializable
                // or Parcelable.
                pendingApproval.putExtra("pendingApproval", mApprovalList.get(position));
                startActivity(pendingApproval);

                break;
            case 1:
                Intent approved = new Intent(mContext, PendingApprovalActivity.class);
                approved.putExtra("approvalIndex", currentPosition);
                approved.putExtra("pendingApproval", mApprovalList.get(position));
                startActivity(approved);
                break;

        }
    }

    /**
     * 外出信息查询
     */
    private void getApprovalRequest(final int status) {
        // Both values come from shared preferences, defaulting to an empty string when they are
        // absent.
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");

        // The loading dialog is dismissed in both callbacks, so it closes on success, on an HTTP
        // error and on a network failure.
        LoadingDialog.show(mContext);
        App.kqApi.getApprovalList(token, memberId, status).enqueue(new Callback<List<WaitApprovalRes>>() {
            @Override
            public void onResponse(Call<List<WaitApprovalRes>> call, Response<List<WaitApprovalRes>> response) {

                LoadingDialog.dismiss(mContext);

                // On an unsuccessful HTTP status the dialog closes but the list and titles stay as
                // they were, and no toast is shown.
                if (response.isSuccessful()) {
                    mApprovalList = response.body();
                    handleData(status);
                }
            }

            @Override
            public void onFailure(Call<List<WaitApprovalRes>> call, Throwable t) {
                LoadingDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }
        });


    }

    /**
     * 处理数据
     */
    private void handleData(int status) {

        // Only a status 0 load updates the count. For example, 3 returned items make the first tab
        // read "待我审批的(3)", while loads for tab 1 leave the header untouched.
        if (status == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTitle();
                }
            });

        }
        // Runs for every status, so the list always shows the tab that was loaded last.
        mAdapter.updateDataSet(mApprovalList);

    }

    /**
     * 更新标题栏
     */
    private void updateTitle() {

        /**
         * 外出申请标题
         */
        if (mApprovalList != null && mApprovalList.size() > 0) {
            mTabTitles[0] = "待我审批的(" + mApprovalList.size() + ")";
        } else {
            // Covers both a null body and an empty list.
            mTabTitles[0] = "待我审批的(0)";
        }
        // Clearing before rebuilding keeps exactly one tab per title. mTabTitles, mSelectedIcon
        // and mNormalIcon must have the same length.
        if (mTabList != null && mTabList.size() > 0)
            mTabList.clear();
        for (int i = 0; i < mTabTitles.length; i++) {
            mTabList.add(new CommonTabBean(mTabTitles[i], mSelectedIcon[i], mNormalIcon[i]));
        }
        // The header's only source of tab data; before the first status 0 response succeeds, no
        // tabs have been set.
        ctlOutApplyTop.setTabData(mTabList);
    }

    /**
     * 同意申请后刷新接口
     */
    @Subscribe
    public void onEvent(AgreeOutEvent event) {
        // Reloads the first tab after an approval so that its pending count and list reflect the
        // change.
        getApprovalRequest(0);
        ctlOutApplyTop.setCurrentTab(0);
        // Keeps item clicks consistent with the tab shown after the forced switch to tab 0.
        currentPosition = 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this); // 解除 注册
    }

}
