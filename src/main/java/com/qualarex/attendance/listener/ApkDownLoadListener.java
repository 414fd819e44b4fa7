/*
 * Shows a horizontal progress dialog while a package download runs and, on success, hands the
 * downloaded file to the system installer. onStart creates the dialog and onProgress updates it.
 * onError, onFinish and onRemove all go through dismissDialog, which hides the dialog and clears
 * the field so any later progress calls do nothing. The activity given to the constructor is used
 * for the dialog, the failure toast and starting the install screen.
 */
package com.qualarex.attendance.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.qualarex.attendance.utils.ToastUtil;

import java.io.File;

/**
 * 安装包下载监听：显示下载进度，下载完成后打开安装界面
 */
public class ApkDownLoadListener extends DownloadListener {

    private Activity mActivity;
    // 下载进度框
    private ProgressDialog progressDialog;

    public ApkDownLoadListener(Activity activity) {
        super("ApkDownLoadListener");
        this.mActivity = activity;
    }

    @Override
    public void onStart(Progress progress) {
        // A new dialog is built on every start. It cannot be cancelled by the user, so it closes
        // only through one of the end callbacks.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("软件下载中...");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onProgress(Progress progress) {
        if (progressDialog != null) {
            // fraction runs from 0 to 1 and the cast truncates, so 0.456 shows as 45.
            progressDialog.setProgress((int) (progress.fraction * 100));
        }
    }

    @Override
    public void onError(Progress progress) {
        dismissDialog();
        ToastUtil.shortToast(mActivity, "下载失败，请稍后重试");
    }

    @Override
    public void onFinish(File file, Progress progress) {
        dismissDialog();
        // 打开系统安装界面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The Android package MIME type makes the system offer the package installer for this
        // file.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    @Override
    public void onRemove(Progress progress) {
        dismissDialog();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so onProgress stops touching a finished
        // dialog.
        progressDialog = null;
    }
}
