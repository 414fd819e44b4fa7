/*
 * Shows short or long toasts through one shared Toast instance, from any thread. Calls made on the
 * main thread run directly; calls from other threads are posted to a handler bound to the main
 * looper. Both paths end in showToast, which skips null contexts, finishing activities and blank
 * text. It creates the Toast once and afterwards only swaps its text and duration, so a new
 * message replaces the visible one instead of queuing behind it.
 */
package com.qualarex.attendance.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短时间Toast统一调用类！
 */
public class ToastUtil {

    /**
     * Built from the first context that reaches showToast and kept for every later call;
     * cancelToast hides it but does not clear it.
     */
    private static Toast mToast = null;

    /**
     * 函数作用：子线程的Toast交给主线程弹出，不占住调用的线程
     */
    private final static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 函数作用：显示短ToastUtil
     * 1，使用String类型
     * 2，使用资源文件
     */
    public static void shortToast(final Context context, final int resId) {
        if (isMainThread()) {
            showToast(context, resId, Toast.LENGTH_SHORT);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The resource id is resolved only when this runs on the main thread, and the
                    // context checks are made at that point too.
                    showToast(context, resId, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    public static void shortToast(Context context, String text) {
        // Blank text is dropped before any posting: text such as "  " trims to empty and shows
        // nothing.
        if (TextUtils.isEmpty(text) || "".equals(text.trim())) {
            return;
        }
        if (isMainThread()) {
            showToast(context, text, Toast.LENGTH_SHORT);
        } else {
            showSubThreadToast(context, text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 函数作用：显示长ToastUtil
     * 1，使用String类型
     * 2，使用资源文件
     */
    public static void longToast(final Context context, final int resId) {
        if (isMainThread()) {
            showToast(context, resId, Toast.LENGTH_LONG);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, resId, Toast.LENGTH_LONG);
                }
            });
        }
    }

    public static void longToast(Context context, String text) {
        if (TextUtils.isEmpty(text) || "".equals(text.trim())) {
            return;
        }
        if (isMainThread()) {
            showToast(context, text, Toast.LENGTH_LONG);
        } else {
            showSubThreadToast(context, text, Toast.LENGTH_LONG);
        }
    }

    /**
     * 函数作用：判断是否为主线程
     *
     * @return 是否为主线程
     */
    private static boolean isMainThread() {
        // On a thread without a looper, myLooper() returns null, so the call counts as off the
        // main thread and is posted.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 函数作用：子线程弹出系统Toast
     * 交给主线程弹出
     */
    private static void showSubThreadToast(final Context context, final String text, final int showTime) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(context, text, showTime);
            }
        });
    }

    /**
     * 函数作用：通过资源Id来显示Toast
     */
    private static void showToast(Context context, int resId, int duration) {
        if (context != null && (!(context instanceof Activity) || (!((Activity) context).isFinishing()))) {
            String text = context.getString(resId);
            showToast(context, text, duration);
        }
    }

    /**
     * 函数作用：通过加载内容显示
     */
    private static void showToast(Context context, String text, int duration) {
        if (context != null && (!(context instanceof Activity) || (!((Activity) context).isFinishing())) && !TextUtils.isEmpty(text) && !"".equals(text.trim())) {
            if (mToast == null) {
                mToast = Toast.makeText(context, text, duration);
            } else {
                mToast.setText(text);
                // Because the Toast is reused, two quick calls show only the second text, with the
                // second call's duration.
                mToast.setDuration(duration);
            }
            mToast.show();
        }
    }

    /**
     * 函数作用：以String方式传递
     */
    public static void toast(Context context, String toast) {
        shortToast(context, toast);
    }

    /**
     * 函数作用：取消当前显示Toast
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
