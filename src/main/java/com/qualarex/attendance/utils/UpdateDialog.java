/*
 * Builds and shows the app-update prompt and, on confirmation, starts downloading the new package.
 * A single shared instance holds the dialog's views and detail list, and each showDialog call
 * overwrites them. The dialog lists the version's detail entries. The later button hands the
 * dialog to the caller's callback. The update button starts an OkDownload task saving into an apk
 * folder under Constant.DATA_PATH, or falls back to the callback when the response has no URL.
 */
package com.qualarex.attendance.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.response.VersionRes;
import com.qualarex.attendance.listener.ApkDownLoadListener;
import com.qualarex.attendance.utils.image.Constant;

import java.io.File;
import java.util.List;

/**
 * 版本升级提示框
 */
public class UpdateDialog {

    //版本Title
    private TextView tvVersion;
    //版本更新内容
    private TextView tvUpdateContent;
    //取消下载按钮
    private Button bnNext;
    //现在下载按钮
    private Button bnUpdate;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UpdateDialog instance = null;
    private List<VersionRes.VersionDetailsBean> listData;

    public interface DialogCallBack {
        void cancel(Dialog dialog);
    }

    public interface CancelCallBack {
        void cancel(Dialog dialog);
    }

    public static UpdateDialog getInstance() {
        if (instance == null) {
            instance = new UpdateDialog();
        }
        return instance;
    }

    private UpdateDialog() {

    }

    /**
     * 版本更新提示框
     *
     * @param context  context
     * @param listener 监听事件
     */
    public void showDialog(final Activity context, final VersionRes versionRes, final DialogCallBack listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.update_item, null);
        dialog.setContentView(view);
        // Touching outside does not close it, so the prompt ends only through a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        tvVersion = (TextView) view.findViewById(R.id.tv_update_version);
        tvUpdateContent = (TextView) view.findViewById(R.id.tv_update_content);
        bnNext = (Button) view.findViewById(R.id.bn_update_next);
        bnUpdate = (Button) view.findViewById(R.id.bn_update_now);
        //显示版本
        if (!TextUtils.isEmpty(versionRes.getEdition())) {
            tvVersion.setText(versionRes.getEdition());
        }
        //更新版本提示
        StringBuffer stringBuffer = new StringBuffer();
        listData = versionRes.getVersionDetails();
        // versionRes.getVersionDetails() must be non-null; each entry becomes one line
        // "id.content", so id 1 with content Fix gives "1.Fix" followed by a newline.
        for (int i = 0; i < listData.size(); i++) {
            VersionRes.VersionDetailsBean versionBean = listData.get(i);
            stringBuffer.append(versionBean.getId() + ".").append(versionBean.getContent() + "\n");
        }
        //显示下载提示
        String updateDetail = stringBuffer.toString();
        tvUpdateContent.setText(updateDetail);
        /*暂不更新*/
        bnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; closing it is left to the callback.
                listener.cancel(dialog);
            }
        });
        /*现在更新*/
        bnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载路径
                if (!TextUtils.isEmpty(versionRes.getUrl())) {
                    ToastUtil.shortToast(context, "软件下载中...");

                    //设置下载文件的路径和名字
                    String folder = Constant.DATA_PATH + "/apk/";
                    String url = versionRes.getUrl();
                    String[] apkName = url.split("/");

                    OkDownload.getInstance().setFolder(folder);
                    File file = new File(folder + apkName[apkName.length - 1]);
                    if (file.exists()) {
                        // Deleting first means no earlier copy with that name remains when the new
                        // download starts.
                        file.delete();
                    }
                    OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
                    //设置下载地址
                    GetRequest<File> request = OkGo.get(url);
                    // The task is keyed by the fixed tag nmc, saved, given an ApkDownLoadListener
                    // for the activity, then started; the dialog closes right after.
                    OkDownload.request("nmc", request).save().register(new ApkDownLoadListener(context)).start();
                    dialog.dismiss();
                } else {
                    listener.cancel(dialog);
                }
            }
        });
        Window window = dialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions wrap the inflated layout.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }
}
