package com.qualarex.attendance.utils.timer;

/**
 * millisUntilFinished is the time left in milliseconds. onFinish comes after the last tick.
 */
public interface DownTimerListener {
    /**
     * 时钟改变执行该方法
     *
     * @param millisUntilFinished 距离结束的间隔时间
     */
    void onTick(long millisUntilFinished);

    /**
     * 倒计时结束执行
     */
    void onFinish();
}
