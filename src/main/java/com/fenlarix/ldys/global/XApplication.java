/*
 * Android application class that, on start, stores itself and its application context in static
 * fields so any code can reach them through getInstance and getContext. It then registers
 * NavigationController's singleton for activity lifecycle callbacks, sets up Logger, and
 * initializes OkGo with 60-second timeouts and no caching. It also keeps an in-memory map that
 * every caller shares, filled by put, read by get and emptied by clear. The static fields are
 * assigned only in onCreate, so they read null until the platform has created the application.
 */
package com.fenlarix.ldys.global;

import android.app.Application;
import android.content.Context;

import com.fenlarix.ldys.utils.NavigationController;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局信息配置类
 */

public class XApplication extends Application {
    private static XApplication application;
    private static Context mContext;
    private Map<String, Object> map = new HashMap<String, Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before initConfig runs, so code reached during setup can already
        // call getContext or getInstance.
        mContext = getApplicationContext();
        application = this;

        // 配置的初始化
        initConfig();
    }

    /**
     * 初始化各种配置信息
     */
    private void initConfig() {
        // 注册activity生命周期监听器管理 activity
        registerActivityLifecycleCallbacks(NavigationController.getInstance());

        // Log output uses the tag "ldys", shows three stack lines per entry without thread info,
        // and skips two frames so the printed calls start outside the logging wrapper.
        Logger.init("ldys")                 // default PRETTYLOGGER or use just init()
                .methodCount(3)
                .hideThreadInfo()               // default shown
                .logLevel(LogLevel.FULL)       // default LogLevel.FULL
                .methodOffset(2);

        // OKGo配置
        initOKGo();
    }


    /**
     * OKGo配置
     */
    private void initOKGo() {
        //必须调用初始化
        OkGo.init(this);
        // Any exception from the optional settings is printed and swallowed, so application start
        // still completes after OkGo.init has run.
        try {
            //以下都不是必须的，根据需要自行选择
            OkGo.getInstance().debug("OkGo")
                    .setConnectTimeout(60000)               //全局的连接超时时间
                    .setReadTimeOut(60000)                  //全局的读取超时时间
                    .setWriteTimeOut(60000)                 //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)       //全局的缓存策略
                    .setCacheTime(-1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Application实例
     *
     * @return Application实例
     */
    public static XApplication getInstance() {
        return application;
    }

    public static Context getContext() {
        return mContext;
    }


    // 存储整个应用程序的临时数据
    public void put(String key, Object value) {
        map.put(key, value);
    }

    /**
     * The cast is unchecked, so a value of the wrong type throws ClassCastException at the
     * caller's assignment, not here; a missing key and a stored null both return null.
     */
    public <T> T get(String key) {
        T serializableData = null;
        if (map.containsKey(key))
            serializableData = (T) map.get(key);
        return serializableData;
    }

    /**
     * Removes every entry for all callers, because one map is shared through the single
     * application instance.
     */
    public void clear() {
        map.clear();
    }
}
