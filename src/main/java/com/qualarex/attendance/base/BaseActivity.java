/*
 * Gives each subclass activity a shared frame: a title bar and a content container from the base
 * layout, a coloured status bar, registration with the App object, and font sizes held at system
 * defaults. onCreate must run first, because it installs the base layout and finds the views that
 * the overridden setContentView methods and the title setters use. A subclass that calls
 * setContentView before super.onCreate would find flContainer still null. Subclass content never
 * becomes the window root; it is added as a child of flContainer.
 */
package com.qualarex.attendance.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.utils.statusbar.ImmersionBar;

/**
 * @描述 activity基础类
 */
public abstract class BaseActivity extends FragmentActivity {

    // 上下文对象
    protected Context mContext;

    /**
     * These are found once in initView. The setters below only swap the stored reference and never
     * put a new view into the layout.
     */
    private TextView tvTitleMiddle;
    private TextView tvTitleLeft;
    private ImageView ivTitleLeft;
    private TextView tvTitleRight;
    protected FrameLayout flContainer;
    protected RelativeLayout layoutHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this comes ahead of the
        // first setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 去除系统默认的
        super.setContentView(R.layout.activity_base);
        // Runs after the base layout is in place. init and initView follow in that order, so
        // mContext and the view fields are ready before any subclass code that runs after
        // super.onCreate.
        ImmersionBar.with(this).statusBarColor(R.color.red_bg).init();
        init();
        initView();
    }

    private void init() {
        mContext = this;
        ((App) getApplication()).addActivity(this);
    }

    private void initView() {
        flContainer = (FrameLayout) super.findViewById(R.id.layout_container);
        layoutHead = (RelativeLayout) super.findViewById(R.id.rl_activity_base);

        ivTitleLeft = (ImageView) super.findViewById(R.id.iv_title_bar_left);
        tvTitleLeft = (TextView) super.findViewById(R.id.tv_title_bar_left);
        tvTitleMiddle = (TextView) super.findViewById(R.id.tv_title_bar_middle);
        tvTitleRight = (TextView) super.findViewById(R.id.tv_title_bar_right);
    }

    @Override
    public void setContentView(View view) {
        // The content fills the container in both directions; the weight argument only matters to
        // a LinearLayout parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        flContainer.addView(view, lp);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root element's layout_ attributes, so the size
        // comes from the params set in setContentView(View).
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    public ImageView getIvTitleLeft() {
        return ivTitleLeft;
    }

    public void setIvTitleLeft(ImageView ivTitleLeft) {
        this.ivTitleLeft = ivTitleLeft;
    }

    public TextView getTvTitleMiddle() {
        return tvTitleMiddle;
    }

    public void setTvTitleMiddle(TextView tvTitleMiddle) {
        this.tvTitleMiddle = tvTitleMiddle;
    }

    public TextView getTvTitleLeft() {
        return tvTitleLeft;
    }

    public void setTvTitleLeft(TextView tvTitleLeft) {
        this.tvTitleLeft = tvTitleLeft;
    }

    public TextView getTvTitleRight() {
        return tvTitleRight;
    }

    public void setTvTitleRight(TextView tvTitleRight) {
        this.tvTitleRight = tvTitleRight;
    }

    /**
     * 设置title是否显示
     *
     * @param visibility
     */
    public void setHeadVisibility(int visibility) {
        layoutHead.setVisibility(visibility);
    }

    /**
     * 设置左边图标显示
     */
    public void setLeftVisibility(int visibility) {
        ivTitleLeft.setVisibility(visibility);
    }

    /**
     * Overrides Activity.setTitle so that a resource id goes to the middle title text, not the
     * window title, with the back-icon form as the default.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId), false);
    }

    public void setTitle(int titleId, boolean isBack) {
        setTitle(getString(titleId), isBack);
    }

    public void setTitle(String title) {
        setTitle(title, false);
    }

    /**
     * @param title  标题
     * @param isBack 是否显示“返回”标志
     */
    public void setTitle(String title, boolean isBack) {
        // If isBack is true, the text 返回 goes into the left text view; if false, the back icon
        // becomes the left image's background. Neither branch clears the other view, so earlier
        // state stays.
        tvTitleMiddle.setText(title);
        if (isBack) {
            tvTitleLeft.setText("返回");
        } else {
            ivTitleLeft.setBackgroundResource(R.mipmap.attend_back);
        }
    }

    /**
     * Left title-bar handler. It calls the no-argument finishActivity on App, while onBackPressed
     * and onDestroy pass this.
     */
    public void onLeftClick(View view) {
        ((App) getApplication()).finishActivity();
    }

    public void onRightClick() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pins the font scale to 1 on restart. With density 2.0 and a user font scale of 1.3,
        // scaledDensity is 2.6 and becomes 2.0, so sp sizes render like dp.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dm.scaledDensity = dm.density;
    }

    /**
     * Reports this activity to App before the default back handling finishes it.
     */
    @Override
    public void onBackPressed() {
        ((App) getApplication()).finishActivity(this);
        super.onBackPressed();
    }

    /**
     * finishActivity(this) also runs here, after super.onDestroy, so it is reached on every
     * destroy path, including one that already went through onBackPressed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((App) getApplication()).finishActivity(this);
    }

    /**
     * Called whenever resources are read, so each call builds a fresh default Configuration and
     * applies it. setToDefaults resets every field of that Configuration, not only the font scale,
     * and all of it is applied.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // 切换字体为系统默认大小!
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
