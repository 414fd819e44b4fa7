/*
 * Shows a yes/no dialog through one lazily created shared instance. The caller passes a message
 * and a DialogCallBack, and a button press calls back into that callback. With layoutId -1, or
 * before Lollipop, a standard AlertDialog is built: its confirm button calls executeEvent and its
 * cancel button only closes the dialog. Otherwise the given layout is inflated into a Dialog with
 * the SignDialog style and its message view is filled in. The positive view is wired to
 * executeEvent and, when showNegative is true, the negative view is wired to executeEditEvent, and
 * each closes the dialog after its callback runs.
 */
package com.qualarex.attendance.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.attendance.R;

public class DialogWithYesOrNoUtils {
    private static DialogWithYesOrNoUtils instance = null;

    public static DialogWithYesOrNoUtils getInstance() {
        if (instance == null) {
            instance = new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    private DialogWithYesOrNoUtils() {
    }

    /**
     * Passing -1 as the layout id always selects the standard AlertDialog path.
     */
    public void showDialog(Context context, String titleInfo, DialogCallBack callBack) {
        showDialog(context, titleInfo, callBack, -1);
    }

    /**
     * The negative button is shown by default in this overload.
     */
    public void showDialog(Context context, String titleInfo, DialogCallBack callBack, int layoutId) {
        showDialog(context,titleInfo,callBack,layoutId,true);
    }

    /**
     * A custom layout must hold views with ids tv_sign_dialog_message, tv_sign_dialog_negative and
     * tv_sign_dialog_positive, because each one is looked up and used without a null check.
     */
    public void showDialog(Context context, String titleInfo, DialogCallBack callBack, int layoutId, boolean showNegative) {
        if (layoutId == -1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(titleInfo);
            // Back-press or outside-touch dismissal closes the dialog without calling any callback
            // method.
            builder.setCancelable(true);

            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callBack.executeEvent();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel invokes no callback, so the caller learns nothing of a refusal on
                    // this path.
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            final Dialog cDialog = new Dialog(context, R.style.SignDialog);
            View rootView = LayoutInflater.from(context).inflate(layoutId, null);

            // The width wraps its content and the height is a fixed 300 pixels, because
            // LayoutParams takes raw pixel values.
            cDialog.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 300));
            TextView tvMessage = (TextView) rootView.findViewById(R.id.tv_sign_dialog_message);
            tvMessage.setText(titleInfo);

            TextView tvNegative = (TextView) rootView.findViewById(R.id.tv_sign_dialog_negative);
            // When showNegative is false, the negative view keeps the visibility set in the layout
            // and gets no click listener.
            if (showNegative) {
                tvNegative.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tv_sign_dialog_negative).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.executeEditEvent();
                        cDialog.dismiss();
                    }
                });
            }

            rootView.findViewById(R.id.tv_sign_dialog_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.executeEvent();
                    cDialog.dismiss();
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cDialog.create();
                cDialog.show();
            }
        }
    }

    /**
     * Only executeEvent and executeEditEvent are called from this class; implementers still have
     * to provide updatePassword.
     */
    public interface DialogCallBack {
        //点击确定
        void executeEvent();
        void executeEditEvent();
        void updatePassword(String pwd,String newPwd);
    }
}
