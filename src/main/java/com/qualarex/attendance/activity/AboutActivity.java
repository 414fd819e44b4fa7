/*
 * Shows the app name from string resources and the installed version name from PackageUtils, with
 * the title bar's back icon made visible.
 */
package com.qualarex.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.utils.PackageUtils;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    private TextView tvAboutName;
    private TextView tvAboutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于");
        getIvTitleLeft().setVisibility(View.VISIBLE);

        tvAboutName = (TextView) findViewById(R.id.tv_about_name);
        tvAboutVersion = (TextView) findViewById(R.id.tv_about_version);

        tvAboutName.setText(getString(R.string.app_name));
        // The label is the fixed prefix "版本 " followed by whatever version string PackageUtils
        // returns for this context.
        tvAboutVersion.setText("版本 " + PackageUtils.getVersionName(this));
    }
}
