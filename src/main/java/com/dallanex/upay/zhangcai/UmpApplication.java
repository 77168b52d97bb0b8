/*
 * Application singleton that sets up third-party SDKs at startup and keeps the most recent
 * coordinates and address. It also builds the React Native host with its package list, stores
 * static initial props for the React screen, and tracks FragmentActivity instances so they can all
 * be finished together. Location results come in through MyLocationListener, which writes shared
 * fields that the two format methods read. A lazily created GetBaiduLoaction helper is started by
 * startLocation, and the listener stops it once it receives a fix with both coordinates non-zero.
 */
package com.dallanex.upay.zhangcai;

import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.jpush.reactnativejpush.JPushPackage;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.BV.LinearGradient.LinearGradientPackage;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.crashlytics.android.Crashlytics;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.fenlarix.ldys.HandleShanYinRNPackage;
import com.fenlarix.ldys.global.XApplication;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.microsoft.codepush.react.CodePush;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evrera.pay.sdk.UmfPay;
import com.dallanex.upay.rn.ConfigConstantPackage;
import com.dallanex.upay.rn.EventTracePackage;
import com.dallanex.upay.rn.IndustryPackage;
import com.dallanex.upay.rn.InfoTDPackage;
import com.dallanex.upay.rn.ListenLifeCirclePackage;
import com.dallanex.upay.rn.LocationPackager;
import com.dallanex.upay.rn.MyProgressBarPackage;
import com.dallanex.upay.rn.MyToastPackage;
import com.dallanex.upay.rn.NetworkReactPackage;
import com.dallanex.upay.rn.OpenAIPackage;
import com.dallanex.upay.rn.PayPwdPackage;
import com.dallanex.upay.rn.SYSettingPackage;
import com.dallanex.upay.rn.UmpDailogPackage;
import com.dallanex.upay.rn.UtilPackage;
import com.dallanex.upay.rnview.ReactIndicatorViewPackage;
import com.dallanex.upay.rnview.ReactMarqueeTextViewPackage;
import com.dallanex.upay.util.GetBaiduLoaction;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.zhangcai.common.AppUtils;

import io.fabric.sdk.android.Fabric;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UmpApplication extends XApplication implements ReactApplication {

    public static UmpApplication getInstance() {
        return instance;
    }
    /**
     * Assigned in onCreate, so getInstance() returns null if called before the application has
     * been created.
     */
    public static UmpApplication instance;

    public MyLocationListener mMyLocationListener;
    public LocationClient mLocationClient;
    /**
     * Both stay 0.0 until the first fix arrives, and getFormatLocation treats the pair 0.0,0.0 as
     * having no fix.
     */
    public double longitude_current = 0.0;
    public double latitude_current = 0.0;
    public String locationAddress = "";


    /**
     * Each value is formatted to seven decimals with longitude first. For example, longitude 121.5
     * and latitude 31.2 give "121.5000000,31.2000000". When both fields are still 0.0, the fixed
     * fallback pair is returned instead.
     */
    public String getFormatLocation() {//到小数点第七位
        DecimalFormat df = new DecimalFormat("0.0000000");
        String location = df.format(longitude_current) + "," + df.format(latitude_current);
        UmpLog.i("格式经纬度" + location);
        if (longitude_current == 0.0 && latitude_current == 0.0) {
            return "116.3713550,39.9628600";
        }
        if (TextUtils.isEmpty(location)) {
            location = "116,39";
        }
        return location;
    }

    /**
     * Unlike getFormatLocation, this has no fallback. Before any fix it yields
     * x=0.0000000&y=0.0000000&p= with an empty address, and the address is appended exactly as the
     * listener stored it.
     */
    public String getNewFormatLocation() {//到小数点第七位
        DecimalFormat df = new DecimalFormat("0.0000000");
        String location = "x="+df.format(longitude_current) + "&y=" + df.format(latitude_current)+"&p="+locationAddress;
        UmpLog.i("格式经纬度" + location);

        return location;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The client is created before its options and listener are applied below. The listener
        // registered on it is the same one onTerminate unregisters.
        mLocationClient = new LocationClient(getApplicationContext());

        getTD();
        Fabric.with(this, new Crashlytics());


        LocationClientOption option = new LocationClientOption();
        // 设置定位模式 高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间
        option.setScanSpan(15 * 1000);
        // 设置是否需要地址信息
        option.setIsNeedAddress(true);
        option.setOpenGps(false);
        // 设置应用运行在后台时是否杀死定位服务
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
        mMyLocationListener = new MyLocationListener();// 注册监听位置信息改变
        // Keeping the listener in a field lets onTerminate unregister this exact instance.
        mLocationClient.registerLocationListener(mMyLocationListener);

        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(configuration);

        UmfPay.setDebug(true);
        UmfPay.init(this);

    }

    private void getTD() {
        try {
            // An init failure is only printed, so startup continues without this agent.
            FMAgent.init(getContext(), "production");
        } catch (FMException exception) {
            exception.printStackTrace();
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here so secondary dex files are loadable before onCreate runs any
        // code from them.
        MultiDex.install(this);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                int type = location.getLocType();
                UmpLog.i("当前定位采用的类型是：" + type);
                // The switch only logs the result; any other type gets no message. The coordinates
                // and address below are copied whatever the type is.
                switch (type) {
                    case BDLocation.TypeGpsLocation:
                        UmpLog.i("Gps定位！");
                        break;
                    case BDLocation.TypeNetWorkLocation:
                        UmpLog.i("网络定位！");
                        break;
                    case BDLocation.TypeOffLineLocation:
                        UmpLog.i("离线定位！");
                        break;
                }
                latitude_current = location.getLatitude();
                longitude_current = location.getLongitude();
                String locationString = "sd" + "您当前的位置:" + "纬度为:" + longitude_current + "经度为:" + latitude_current;
                UmpLog.i("收到定位结果" + locationString);
                locationAddress = location.getAddrStr();
                UmpLog.i("定位地址信息为：" + locationAddress);
                // The helper is stopped only when both values are non-zero, so a fix with a zero
                // coordinate keeps the request running. This stops the GetBaiduLoaction helper,
                // not mLocationClient.
                if (latitude_current != 0 && longitude_current != 0) {
                    stopLocation();
                }
            } else {
                UmpLog.i("目前还未定位到！");
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 程序终止的时候执行
        UmpLog.i("解除绑定");
        // This also runs when finishAllActivity calls onTerminate directly, which stops the helper
        // and unregisters the listener.
        stopLocation();
        if (mMyLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
        }
    }

    public void stopLocation() {
        // The helper is created lazily in startLocation, so calling this before any start does
        // nothing.
        if (location != null) {
            location.stopLoaction();
        }
    }

    private GetBaiduLoaction location;

    public void startLocation() {
        UmpLog.e("开始定位");
        // One helper is reused across calls, and each call starts it again with this application
        // as the context.
        if (location == null) {
            location = new GetBaiduLoaction();
        }
        location.startLocation(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected String getJSBundleFile() {
            // The JS bundle path is taken from CodePush rather than the default assets bundle.
            return CodePush.getJSBundleFile();
        }
        @Override
        public boolean getUseDeveloperSupport() {
            // The same debug flag, negated, is passed twice to the push package below, so its two
            // arguments are true only in non-debug builds.
            return AppUtils.isSurpportDebug();
        }
        @Override
        protected List<ReactPackage> getPackages() {
            // A fixed-size list of packages that the React host registers in this order. The
            // CodePush key is read from the manifest metadata entry CODEPUSH_KEY.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new CodePush(AppUtils.getAndroidManifestMetaData(UmpApplication.this,"CODEPUSH_KEY"), UmpApplication.this, false),
                    new RCTCameraPackage(),
                    new ConfigConstantPackage(),//公共常量参数和格式化包
                    new NetworkReactPackage(),//统一网络请求
                    new MyProgressBarPackage(), //统一loading框
                    new UmpDailogPackage(),//统一提示框
                    new LocationPackager(),//定位工具
                    new PayPwdPackage(),//密码键盘
                    new LinearGradientPackage(),
                    new UtilPackage(),//事件通知
                    new JPushPackage(!AppUtils.isSurpportDebug(),!AppUtils.isSurpportDebug()),//极光推送
                    new MyToastPackage(),//toast提示框
                    new ReactMarqueeTextViewPackage(),//文本滚动
                    new InfoTDPackage(),//设备注册
                    new EventTracePackage(),//提供设备号
                    new IndustryPackage(),//简单实名认证
                    new OpenAIPackage(), //人脸识别
                    new SYSettingPackage(), //跳系统设置
                    new ReactIndicatorViewPackage(),
                    new HandleShanYinRNPackage(),//获取手机号码
                    new ListenLifeCirclePackage(),//监听生命周期
                    new RNDeviceInfo(), //获取device信息
                    new ImagePickerPackage()
            );
        }
    };

    /**
     * Entrance values stored in the shared bundle; MainActivity uses RN_ENTRANCE_1.
     */
    public static int RN_ENTRANCE_1 = 1;
    public static int RN_ENTRANCE_2 = 2;

    /**
     * One static bundle shared by every caller. setRNInitProps overwrites its "entrance" key, and
     * getBundle returns this same instance, so changes made through it are seen everywhere.
     */
    private static Bundle sBundle = new Bundle();

    public static void setRNInitProps(int entrance) {
        sBundle.putInt("entrance", entrance);
    }


    public static Bundle getBundle() {
        return sBundle;
    }


    /**
     * Plain ArrayList with no synchronization. The same activity can be added twice, and remove
     * drops only its first occurrence.
     */
    private List<FragmentActivity> activityStack = new ArrayList<FragmentActivity>();

    public void addActivity(FragmentActivity aty) {
        activityStack.add(aty);
    }

    public void removeActivity(FragmentActivity aty) {
        activityStack.remove(aty);
    }

    public void finishAllActivity() {
        try {
            // The size is read once before the loop and null entries are skipped. Afterwards the
            // list is cleared and onTerminate stops location; any exception thrown along the way
            // is caught and ignored.
            int size = activityStack.size();
            UmpLog.i("size == " + size);
            for (int i = 0; i < size; i++) {
                if (null != activityStack.get(i)) {
                    FragmentActivity baseFragmentActivity = activityStack
                            .get(i);
                    UmpLog.i("baseFragmentActivity == " + baseFragmentActivity);
                    baseFragmentActivity.finish();
                }
            }
            activityStack.clear();
            onTerminate();
        } catch (Exception e) {

        }
    }

    /**
     * Holds a single React Callback, and setJSCallback replaces whatever was stored before.
     */
    public Callback js_callback;

    public Callback getJSCallback() {
        return js_callback;
    }

    public void setJSCallback(Callback callback) {
        this.js_callback = callback;
    }
}
