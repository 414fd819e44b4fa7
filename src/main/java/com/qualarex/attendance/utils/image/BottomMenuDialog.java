/*
 * A bottom sheet dialog with camera, gallery and cancel entries from bottom_menu_dialog. Cancel
 * dismisses the dialog itself. The camera and gallery actions come from setConfirmListener and
 * setMiddleListener, and those listeners must close the dialog themselves if it should close.
 */
package com.qualarex.attendance.utils.image;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualarex.attendance.R;

/**
 * 底部弹出的选择菜单：拍照、相册、取消
 */
public class BottomMenuDialog extends Dialog {

    // 拍照
    private TextView tvCamera;
    // 从相册选择
    private TextView tvGallery;
    // 取消
    private TextView tvCancel;

    public BottomMenuDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_menu_dialog, null, false);
        setContentView(view);
        tvCamera = (TextView) view.findViewById(R.id.tv_bottom_menu_camera);
        tvGallery = (TextView) view.findViewById(R.id.tv_bottom_menu_gallery);
        tvCancel = (TextView) view.findViewById(R.id.tv_bottom_menu_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 贴在屏幕底部，宽度占满
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The transparent background removes the default dialog frame, so only the layout's own
        // drawing shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 拍照的点击事件
     */
    public void setConfirmListener(View.OnClickListener listener) {
        // Replaces any earlier listener on the camera entry; no dismiss is added.
        tvCamera.setOnClickListener(listener);
    }

    /**
     * 相册的点击事件
     */
    public void setMiddleListener(View.OnClickListener listener) {
        tvGallery.setOnClickListener(listener);
    }
}
