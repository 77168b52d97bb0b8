/*
 * Extends Android's CountDownTimer and forwards each tick and the finish to an optional
 * OnTimerListener, converting milliseconds on the way; with no listener set, both callbacks do
 * nothing.
 */
package com.fenlarix.ldys.utils;

import android.os.CountDownTimer;

import com.fenlarix.ldys.listener.OnTimerListener;

/**
 * 倒计时，回调时传递剩余的秒数
 */
public class CustomCountDownTimer extends CountDownTimer {
    private OnTimerListener onTimerListener;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (onTimerListener != null) {
            // Integer division truncates, so 2999 ms left reports 2 and 999 ms left reports 0.
            onTimerListener.onTickListener(millisUntilFinished / 1000);
        }
    }

    @Override
    public void onFinish() {
        if (onTimerListener != null) {
            onTimerListener.onFinishListener();
        }
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }
}
