/*
 * Keeps one shared timestamp across the whole app to reject taps that come too close to the last
 * accepted tap.
 */
package com.dallanex.upay.util;

import android.os.SystemClock;

/**
 *防止按钮连点的工具类
 * 
 */
public class PreventRepeatHelper
{
    private static PreventRepeatHelper helper= new PreventRepeatHelper();

    private long mLastClickTime = 0;
    private PreventRepeatHelper() {
    }
    public static PreventRepeatHelper getInstance(){
        return helper;
    }
    /**
     * 判断点击的时间是否小于指定时间,正常：false 快速点击返回：true
     * @param spaceTime 两次点击的时间间隔
     * @return
     */
    public synchronized boolean isClicked(int spaceTime)
    {
        long nowTime = SystemClock.elapsedRealtime();
        // A rejected tap does not move the timestamp. With a 500 ms window and an accepted tap at
        // 1000, a tap at 1300 returns true, and a tap at 1600 returns false and records 1600.
        if (nowTime - mLastClickTime < spaceTime)
        {
            return true;
        } else
        {
            mLastClickTime = nowTime;
            return false;
        }
    }

}
