package com.qualarex.attendance.utils.timer;

import android.os.CountDownTimer;

public class DownTimer {

    private CountDownTimer mCountDownTimer;

    private DownTimerListener listener;

    /**
     * 开始倒计时
     *
     * @param mills 倒计时时长，以毫秒为单位
     */
    public void startDown(long mills) {
        // Default tick interval is one second.
        startDown(mills, 1000);
    }

    /**
     * 开始倒计时
     *
     * @param mills             倒计时时长，以毫秒为单位
     * @param countDownInterval 每次倒计时间隔时长，以毫秒为单位
     */
    public void startDown(long mills, long countDownInterval) {
        // Each call builds a new timer and replaces the reference. A timer started earlier is
        // stopped first.
        stopDown();
        mCountDownTimer = new CountDownTimer(mills, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener is read on every tick, so it may be null or set after the countdown
                // has started.
                if (listener != null){
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null){
                    listener.onFinish();
                }
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
            }
        }.start();
    }

    /**
     * 停止倒计时
     */
    public void stopDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void setListener(DownTimerListener listener) {
        this.listener = listener;
    }
}
