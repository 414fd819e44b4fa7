/*
 * Shows a list of department names and returns the tapped one to the calling activity. The names
 * come from the "department" string-list extra when it has items, otherwise from a getDeparts
 * request sent with the stored token. Either way, initAdapter loads them into the RecyclerView
 * with this activity as the selection listener. A selection ends the screen with RESULT_OK,
 * passing the name and its index as a string.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.DepartmentSelectAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.dialog.LoadingDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepartmentSelectActivity extends BaseActivity implements View
  .OnClickListener, DepartmentSelectAdapter.DepartmentSelectListener {

  @BindView(R.id.rv_department_container)
  RecyclerView rvDepartmentContainer;

  private ArrayList<String> mDepartmentList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_department);
    ButterKnife.bind(this);
    init();
    initTitle();
    initListener();
    initData();
  }

  private void init() {
    // Must be set first, because getDepartsRequest uses mContext for the token lookup, the loading
    // dialog and the failure toast.
    mContext = this;

    // initData replaces this empty list with the intent extra, which may be null.
    mDepartmentList = new ArrayList<>();
  }

  private void initTitle() {
    getIvTitleLeft().setVisibility(View.GONE);
    getTvTitleMiddle().setText(getResources().getString(R.string
      .select_department));
    getTvTitleRight().setVisibility(View.GONE);
    getTvTitleRight().setText(getResources().getString(R.string.confirm));
  }

  private void initListener() {
    getTvTitleRight().setOnClickListener(this);
  }

  private void initData() {
    mDepartmentList = getIntent().getStringArrayListExtra("department");
    // A missing extra or an empty list both fall through to the network request.
    if (mDepartmentList!=null&&mDepartmentList.size() > 0) {
      initAdapter();
    } else {
      getDepartsRequest();
    }
  }

  private void getDepartsRequest() {
    String token = (String) UtilSP.get(mContext, "token", "");
    LoadingDialog.show(mContext);
    App.kqApi.getDeparts(token).enqueue(new Callback<ArrayList<String>>() {
      @Override
      public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String> > response) {
        LoadingDialog.dismiss(mContext);
        // On a non-2xx reply the dialog closes, no message is shown and no adapter is set, so the
        // list stays empty.
        if (response.isSuccessful()) {
          mDepartmentList = response.body();
          initAdapter();
        }
      }

      @Override
      public void onFailure(Call<ArrayList<String>> call, Throwable t) {
        LoadingDialog.dismiss(mContext);
        ToastUtil.shortToast(mContext, "数据获取失败！");
      }
    });
  }

  private void initAdapter() {
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setAutoMeasureEnabled(true);
    rvDepartmentContainer.setLayoutManager(manager);
    // The adapter and onDepartmentSelect share mDepartmentList, so a row position indexes straight
    // into it.
    rvDepartmentContainer.setAdapter(new DepartmentSelectAdapter(this,
      mDepartmentList,this));
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onDepartmentSelect(View view, int position) {
    Intent detail = new Intent();
    // For example, tapping the third row returns that name as "detail" and "2" as "id".
    detail.putExtra("detail", mDepartmentList.get(position));
    detail.putExtra("id", "" + position);
    setResult(RESULT_OK, detail);
    finish();
  }
}
