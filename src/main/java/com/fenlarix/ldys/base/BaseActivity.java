/*
 * Abstract base for screens. onCreate runs a fixed setup order: the subclass's layout id from
 * initContentView is set as content, the status bar is tinted, views are bound, then the
 * subclass's initData and initListener hooks run, and finally root is set to true. queryShanYinPre
 * hands the JavaScript side a one-shot notice through the application's stored callback.
 */
package com.fenlarix.ldys.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.dallanex.upay.util.StatusBarUtil;
import com.dallanex.upay.zhangcai.R;
import com.dallanex.upay.zhangcai.UmpApplication;

/**
 * Description:BaseActivity
 */

public abstract class BaseActivity extends FragmentActivity {
    protected boolean root;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        // Tints the status bar with the primary colour.
        StatusBarUtil.setStatusBarColor(BaseActivity.this, getResources().getColor(R.color.colorPrimary));
        // Binding has to follow setContentView because ButterKnife looks views up in the layout
        // just set, and the init hooks run after it so subclasses can use the bound views.
        ButterKnife.bind(this);

        mContext = this;
        initData();
        initListener();
        setRoot(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //内容
    protected abstract int initContentView();

    // get and set
    public void setRoot(boolean root) {
        this.root = root;
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听函数
     */
    protected abstract void initListener();

    /**
     * 回调JS查询闪银
     */
    public void queryShanYinPre() {
        Callback callback = UmpApplication.getInstance().getJSCallback();
        if (null != callback) {
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString("value", "queryShanYinPre");
            callback.invoke(writableMap);
            // The stored callback is cleared once invoked, so a repeat call does nothing until a
            // new callback is stored.
            UmpApplication.getInstance().setJSCallback(null);
        }
    }


}
