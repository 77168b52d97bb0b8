/*
 * React Native host activity that renders the JS component registered as "ZhangCai" and takes its
 * launch options from UmpApplication. On create it colours the status bar, adds itself to the
 * application's activity collection and initialises JPush. Pause and resume are forwarded to
 * JPush, and on destroy the activity is removed from the collection again.
 */
package com.dallanex.upay;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactFragmentActivity;
import com.dallanex.upay.util.StatusBarUtil;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.zhangcai.UmpApplication;

public class MyMainReactActivity extends ReactFragmentActivity {

    @Override
    protected String getMainComponentName() {

        return "ZhangCai";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        UmpApplication.getInstance().addActivity(this); //添加activity到集合
        UmpLog.i("MyMainReactActivity:onCreate");
        JPushInterface.init(this);
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The anonymous delegate only overrides getLaunchOptions, so the React root gets
        // UmpApplication's bundle as initial props instead of the default null.
        return new ReactActivityDelegate(this, getMainComponentName()){
            @Override
            protected Bundle getLaunchOptions() {
                return UmpApplication.getBundle(); //获取启动参数
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmpLog.i("MyMainReactActivity:onResume");
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmpApplication.getInstance().removeActivity(this); //在集合中移除该activity
        UmpLog.i("MyMainReactActivity:onDestroy");
    }
}
