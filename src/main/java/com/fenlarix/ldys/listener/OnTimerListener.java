/*
 * Countdown callbacks: one receives remaining time on each tick, one fires at the end.
 */
package com.fenlarix.ldys.listener;

/**
 * 倒计时的监听
 */

public interface OnTimerListener{
    void onTickListener(long rest);
    void onFinishListener();
}
