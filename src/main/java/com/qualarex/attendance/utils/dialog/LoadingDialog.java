/*
 * Keeps at most one loading dialog per Context in a static map, creating it on the first show and
 * reusing it while it stays in the map. The dismiss listener removes the map entry when the dialog
 * closes by other means, such as the back key. dismiss removes the entry before closing, so the
 * listener then finds nothing to remove. Each entry holds its Context until one of these paths
 * runs.
 */
package com.qualarex.attendance.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.qualarex.attendance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载中提示框，每个Context(页面)各有一个
 * 可以在未show时dismiss，也可以重复调用
 */
public class LoadingDialog {

    // 正在显示的加载框
    private static final Map<Context, Dialog> dialogs = new HashMap<>();

    /**
     * 显示加载框，该页面已在显示时不再重复创建
     */
    public static void show(final Context context) {
        Dialog dialog = dialogs.get(context);
        if (dialog == null) {
            final Dialog newDialog = new Dialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_process, null, false);
            newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background means only the inflated layout is visible.
            newDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            newDialog.setContentView(view);
            newDialog.setCanceledOnTouchOutside(false);
            // 被返回键取消时也从表中移除
            newDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // The identity check stops this listener from removing a newer dialog stored
                    // for the same Context.
                    if (dialogs.get(context) == newDialog) {
                        dialogs.remove(context);
                    }
                }
            });
            dialogs.put(context, newDialog);
            dialog = newDialog;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭该页面的加载框，没有显示时什么也不做
     */
    public static void dismiss(Context context) {
        // Removing first makes the dismiss listener that fires next a no-op.
        Dialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
