/*
 * Hosts the app's main screen. Four fragments sit in a ViewPager paired by index with a bottom tab
 * bar, and listeners keep the pager and the tabs on the same position. The screen registers for
 * EventBus events in init and unregisters in onDestroy. Each time it starts, it requests any of
 * three runtime permissions not yet granted. After creation it fetches the server's version string
 * and compares it segment by segment with the installed one, showing an update dialog if the
 * server's is newer. The back key must be pressed twice within two seconds to exit.
 */
package com.qualarex.attendance.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.MainFragmentPagerAdapter;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.CommonTabBean;
import com.qualarex.attendance.entity.response.VersionRes;
import com.qualarex.attendance.events.AgreeOutEvent;
import com.qualarex.attendance.fragment.CountFragment;
import com.qualarex.attendance.fragment.MainFragment;
import com.qualarex.attendance.fragment.MineFragment;
import com.qualarex.attendance.fragment.PositionFragment;
import com.qualarex.attendance.listener.OnTabSelectListener;
import com.qualarex.attendance.trace.utils.BitmapUtil;
import com.qualarex.attendance.utils.PackageUtils;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UpdateDialog;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.widget.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页入口，页面整体展示类
 */
public class MainActivity extends BaseActivity {
    private ViewPager vpFragmentContainer;
    private CommonTabLayout ctlBottomContainer;

    //ViewPager对应列表项目初始化
    private ArrayList<Fragment> mFragmentList;
    //底部菜单条列表项目初始化
    private ArrayList<CommonTabBean> mTabList;
    //底部菜单条文案列表
    private String[] mBottomMenu;
    //底部菜单条选中图标用到的图片
    private int[] mSelectedIcon;
    //底部菜单条默认图标用到的图片
    private int[] mNormalIcon;
    private String TAG = "MainActivity";
    /**
     * True only during the two seconds after a first back press.
     */
    boolean isExit;
    private App trackApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order matters. init fills the tab and fragment lists and initView finds the views,
        // and showFragment needs both.
        init();
        initWifi();
        initTitle();
        initView();
        showFragment();

        // Paired with BitmapUtil.clear in onDestroy.
        BitmapUtil.init();

        initUpdate();
    }

    /**
     * 注册fragment
     */
    private void init() {
        trackApp = (App) getApplicationContext(); //获取应用实例
        // Needed for onEvent to receive AgreeOutEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
        setHeadVisibility(View.GONE);
        //从资源文件中获取菜单条的文案列表
        mBottomMenu = getResources().getStringArray(R.array.main_bottom_menu);
        //初始化选中图标资源列表
        mSelectedIcon = new int[]{R.mipmap.menu_main_selected, R.mipmap.menu_count_selected, R.mipmap.menu_position_selected,
                R.mipmap.menu_mine_selected};
        //初始化未选中图标资源列表
        mNormalIcon = new int[]{R.mipmap.menu_main_normal, R.mipmap.menu_count_normal,
                R.mipmap.menu_position_normal, R.mipmap.menu_mime_normal};
        //初始化菜单条对应的list
        mTabList = new ArrayList<>();
        //初始化存放碎片的列表
        mFragmentList = new ArrayList<>();

        // The loop runs over the menu strings, but the icon arrays hold four entries each, so more
        // than four strings would overflow them. Tab i matches fragment i only by the order of the
        // adds below.
        for (int i = 0; i < mBottomMenu.length; i++) { //给菜单条列表对应的类型赋值
            mTabList.add(new CommonTabBean(mBottomMenu[i], mSelectedIcon[i], mNormalIcon[i]));
        }
        //给mFragmentList赋值
        mFragmentList.add(new MainFragment());
        mFragmentList.add(new CountFragment());
        mFragmentList.add(new PositionFragment());
        mFragmentList.add(new MineFragment());
    }


    private void initWifi() {
        // 获取Wifi管理器
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 查询当前WiFi连接信息
        wifi.getConnectionInfo();
    }


    private void initTitle() {
        getIvTitleLeft().setVisibility(View.INVISIBLE);
        getTvTitleMiddle().setText("首页");
    }

    private void initView() {
        //初始化fragment容器
        vpFragmentContainer = (ViewPager) findViewById(R.id.vp_main_fragment_container);
        //设置预加载页面数
        vpFragmentContainer.setOffscreenPageLimit(4);
        //初始化底部菜单条容器
        ctlBottomContainer = (CommonTabLayout) findViewById(R.id.ctl_main_bottom_container);

    }

    /**
     * 配置viewpage并设置其页面切换事件
     */
    private void showFragment() {
        //设置viewpager适配器
        vpFragmentContainer.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList, mBottomMenu));
        //给底部菜单条容器设置数据
        ctlBottomContainer.setTabData(mTabList);
        //给底部菜单条容器设置tab菜单点击事件
        ctlBottomContainer.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //切换页面,第二个参数为是否有动画效果
                vpFragmentContainer.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        //viewpager页面滑动事件
        vpFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //设置底部菜单条当前选中项
                ctlBottomContainer.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //viewrage初始化的进入条目
        vpFragmentContainer.setCurrentItem(0, false);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen becomes visible, so missing permissions are requested
        // again on every return. isNeedRequestPermissions fills this list as a side effect.
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isNeedRequestPermissions(permissions)) {
            requestPermissions(permissions.toArray(new String[permissions.size()]),
                    0);
        }

    }


    @TargetApi(Build.VERSION_CODES.M)
    private boolean isNeedRequestPermissions(List<String> permissions) {
        addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
        addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(permissions, Manifest.permission.READ_PHONE_STATE);
        // True when at least one of the three permissions is still ungranted.
        return permissions.size() > 0;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtil.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On a first press the flag is set, a toast shows and a reset is scheduled after 2000
            // ms. Returning false without calling super keeps the press from leaving the screen. A
            // second press within that window closes every activity and then falls through to
            // super.
            if (!isExit) {
                isExit = true;
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() { // 延时两秒将isExit赋值为false
                        isExit = false;
                    }
                }, 2000);
                return false;
            }
            ((App) getApplication()).finishAllActivity();
        }
        return super.onKeyDown(keyCode, event);
    }


    // 启动后查询版本信息并检查更新
    private void initUpdate() {
        String token = (String) UtilSP.get(this,"token", "");

        App.kqApi.getVersionContent(token)
                .enqueue(new Callback<VersionRes>() {
                    @Override
                    public void onResponse(Call<VersionRes> call, Response<VersionRes> response) {
                        if (response.isSuccessful()) {

                            VersionRes body = response.body();

                            // A missing or blank edition skips the version check entirely.
                            if (body != null && !TextUtils.isEmpty(body.getEdition())) {
                                String edition = body.getEdition().trim();

                                String version = PackageUtils.getVersionName(mContext).trim();

                                // Splits on a literal dot, e.g. "1.2.10" becomes [1, 2, 10]. Any
                                // segment that is not an integer makes parseInt throw.
                                String[] localVersionStr = version.split("\\.");
                                Integer[] localVersionInt = new Integer[localVersionStr.length];
                                for (int i = 0; i < localVersionStr.length; i++) {
                                    localVersionInt[i] = Integer.parseInt(localVersionStr[i]);
                                }

                                String[] remoteVersionStr = edition.split("\\.");
                                Integer[] remoteVersionInt = new Integer[remoteVersionStr.length];
                                for (int i = 0; i < remoteVersionStr.length; i++) {
                                    remoteVersionInt[i] = Integer.parseInt(remoteVersionStr[i]);
                                }

                                // Both unequal-length branches pass swap 1 and the equal-length
                                // branch passes 0, so handleVersion always walks exactly the
                                // remote length. For example, remote 1.2.1 against local 1.2 walks
                                // three segments, and the missing third local segment counts as 0.
                                if (remoteVersionInt.length > localVersionInt.length) {
                                    handleVersion(remoteVersionInt, localVersionInt, body, 1);

                                } else if (remoteVersionInt.length == localVersionInt.length) {
                                    handleVersion(remoteVersionInt, localVersionInt, body, 0);

                                } else {
                                    handleVersion(remoteVersionInt, localVersionInt, body, 1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionRes> call, Throwable t) {

                        ToastUtil.shortToast(mContext, "版本信息获取失败！");
                    }
                });
    }


    /**
     * 处理版本更新信息的方法，swap为1时按远端版本位数比较，否则按本地版本位数比较，本地缺的位数按0算
     */
    private void handleVersion(Integer[] remoteVersionInt, Integer[] localVersionInt,
                               VersionRes data, int swap) {
        // remoteVersionInt is indexed directly, so the chosen length must not exceed it; the
        // caller's choice of swap ensures that.
        Integer[] temp = (swap == 1) ? remoteVersionInt : localVersionInt;

        // The first unequal segment decides: a larger remote segment shows the dialog, a smaller
        // one stops. For example, remote 1.3 against local 1.2.5 shows the dialog at the second
        // segment. Versions that are equal over the walked length show nothing.
        for (int i = 0; i < temp.length; i++) {
            int local = i < localVersionInt.length ? localVersionInt[i] : 0;
            if (remoteVersionInt[i] > local) {//如果远端版本大于本地版本
                showVersionPop(data);//显示版本弹窗对比和更新信息
                break;
            } else if (remoteVersionInt[i] < local) {
                break;
            }
        }
    }

    /**
     * 方法说明：显示版本信息
     */
    private void showVersionPop(VersionRes data) {

        // Saves the remote edition under "versionName" before showing the dialog.
        UtilSP.put(mContext, "versionName", data.getEdition());
        //给更新弹窗添加监听
        UpdateDialog.getInstance().showDialog(this, data, new UpdateDialog.DialogCallBack() {
            @Override
            public void cancel(Dialog dialog) {
                // 关闭弹窗
                dialog.dismiss();
            }

        });
    }

    @Subscribe
    public void onEvent(AgreeOutEvent event) {
        // Only the id "selectFragment" is handled. It moves both the tab bar and the pager to
        // index 1, the CountFragment.
        if (TextUtils.equals(event.getId(), "selectFragment")) {
            ctlBottomContainer.setCurrentTab(1);
            vpFragmentContainer.setCurrentItem(1);
        }
    }
}
