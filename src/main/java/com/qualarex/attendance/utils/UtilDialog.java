/*
 * Shows at most one confirm prompt and one progress dialog at a time. Each is kept in a static
 * field together with the context it was built for. A show call reuses the stored dialog only
 * while it is still alive for the same context; otherwise it builds a new one. Each dialog's
 * dismiss listener clears its static field, so after closing, the next show builds afresh.
 */
package com.qualarex.attendance.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.listener.ClickListener;

/**
 * 统一弹框
 */
public class UtilDialog {

    //普通询问提示框
    private static Dialog dialogPN = null;
    //询问提示框所在的页面
    private static Context dialogPNContext = null;

    //显示一个询问提示框，换了页面时新建（上一个可能属于已销毁的页面，带着旧的提示和监听）
    public static void showDialogPN(final Context context, String msg, final ClickListener listener) {
        // When the dialog is reused, this call's msg and listener are ignored: the dialog keeps
        // the message and callback of the call that built it. Reuse happens only while the dialog
        // has not been dismissed.
        if (dialogPN == null || dialogPNContext != context) {
            dialogPN = new Dialog(context);
            dialogPNContext = context;
            //加载布局
            View viewDialog = LayoutInflater.from(context).inflate(R.layout.view_dialog_pn, null, false);
            //提示信息
            TextView tvMsg = (TextView) viewDialog.findViewById(R.id.tv_view_dialog_pn_msg);
            tvMsg.setText(msg);
            //取消
            TextView tvCancel = (TextView) viewDialog.findViewById(R.id.tv_view_dialog_pn_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogPN != null) {
                        dialogPN.dismiss();
                    }
                }
            });
            //确定
            TextView tvOK = (TextView) viewDialog.findViewById(R.id.tv_view_dialog_pn_ok);
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogPN != null) {
                        // The prompt is dismissed before the callback runs, and it is dismissed
                        // even when no listener was given.
                        dialogPN.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });


            // Window features must be requested before setContentView, which otherwise throws, so
            // this order is required.
            dialogPN.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the inflated layout visible.
            dialogPN.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogPN.setContentView(viewDialog);
            dialogPN.setCanceledOnTouchOutside(false);
            dialogPN.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on any dismissal, including the back key, makes the next
                    // call rebuild the dialog.
                    dialogPN = null;
                }
            });
        }
        dialogPN.show();
    }

    //进度条提示框
    private static Dialog dialogProcess = null;
    //进度提示框所在的页面
    private static Context dialogProcessContext = null;

    //显示一个进度提示框，换了页面时新建（上一个可能属于已销毁的页面）
    public static void showDialogProcess(Context context) {
        if (dialogProcess == null || dialogProcessContext != context) {
            dialogProcess = new Dialog(context);
            dialogProcessContext = context;
            View viewDialog = LayoutInflater.from(context).inflate(R.layout.view_dialog_process, null, false);
            dialogProcess.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogProcess.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogProcess.setContentView(viewDialog);
            dialogProcess.setCanceledOnTouchOutside(false);
            dialogProcess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogProcess = null;
                }
            });
        }
        dialogProcess.show();
    }

    public static void closeDialogProcess() {
        if (dialogProcess != null) {
            dialogProcess.dismiss();
            // The field is also cleared here directly, so a show right after closing builds a new
            // dialog without relying on the dismiss callback.
            dialogProcess = null;
        }
    }
}
