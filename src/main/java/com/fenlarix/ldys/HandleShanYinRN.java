/*
 * Exposes native screens and login to React Native JavaScript as the module named ShanYinModule.
 * Login comes first: startShanYinLogin hands the credentials to a LoginController, and its
 * listener records the logged-in flag and the LoginModel. Several of the screen-opening methods
 * check that flag and model before starting an activity. Several methods also park the JavaScript
 * callback in UmpApplication so the started activity can answer later. The face-swipe flow answers
 * instead through a local broadcast caught by a receiver this module registers, and
 * queryShanYinUserInfo reads the LoginModel from the application store and resolves a promise with
 * it.
 */
package com.fenlarix.ldys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenlarix.ldys.activity.AuthenticationActivity;
import com.fenlarix.ldys.activity.FaceIdActivity;
import com.fenlarix.ldys.activity.FaceIdUserInfoActivity;
import com.fenlarix.ldys.activity.MineActivity;
import com.fenlarix.ldys.activity.PaymentActivity;
import com.fenlarix.ldys.activity.PosBindActivity;
import com.fenlarix.ldys.activity.TradeActivity;
import com.fenlarix.ldys.activity.TransStatisticsActivity;
import com.fenlarix.ldys.activity.UploadPhotoActivity;
import com.fenlarix.ldys.controller.ILoginController;
import com.fenlarix.ldys.controller.impl.LoginController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.LogUtils;
import com.fenlarix.ldys.utils.ToastUtils;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.util.ArrayList;
import java.util.Map;

public class HandleShanYinRN extends ReactContextBaseJavaModule {

    /**
     * JavaScript callback from the latest startShanYinLogin call; the login listener answers
     * through it, so a newer login call replaces the one that would be answered.
     */
    private Callback mCallback;
    private ILoginController iLoginController;
    private String formatLocation;
    private LoginModel loginModel;
    /**
     * Set true only by the login listener's success path, and nothing in this class sets it back
     * to false; while it is false, the POS-binding checks in the trade methods are skipped.
     */
    private boolean isLogined = false;
    /**
     * Receiver currently registered for face-swipe results, kept so the next registration can
     * unregister it first.
     */
    private BroadcastReceiver swipeResultReceiver;
    /**
     * Action string the face-swipe result receiver filters on.
     */
    public static final String SWIPE_RESULT_ACTION = "com.dallanex.upay.faceid.flag";

    public HandleShanYinRN(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * react 调用本地java 提供标志
     */
    @Override
    public String getName() {
        // JavaScript reaches this module under this name, so changing it breaks every JS call
        // site.
        return "ShanYinModule";
    }

    /**
     * js 调快捷收款
     */
    @ReactMethod
    public void quickTrade(Callback callback) {
        //若登录成功则判断，未绑定刷卡器点击交易提示去绑定，否则进入交易页面
        if (isLogined && TextUtils.isEmpty(loginModel.getPosSn())) {
            // Reached only when logged in with an empty POS serial number; before login the check
            // is skipped and the payment screen opens anyway.
            ToastUtils.showShortToast(getCurrentActivity(), "请绑定刷卡器");
        } else {
            // The callback is stored application-wide for the started screen; a later call of any
            // method here that stores one replaces it.
            UmpApplication.getInstance().setJSCallback(callback);
            Intent intent = new Intent(getReactApplicationContext(), PaymentActivity.class);
            // TransType tells the started activity which transaction to run; this method sends 02,
            // makeCollection 00 and balanceQuery 01.
            intent.putExtra("TransType", "02");
            // NEW_TASK is required because the start comes from the application context, not from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
           
        }
    }



    /**
     * Same POS-binding check as quickTrade, but no JavaScript callback is stored.
     */
    @ReactMethod
    public void makeCollection() {
        //若登录成功则判断，未绑定刷卡器点击交易提示去绑定，否则进入交易页面
        if (isLogined && TextUtils.isEmpty(loginModel.getPosSn())) {
            ToastUtils.showShortToast(getCurrentActivity(), "请绑定刷卡器");
        } else {
            Intent intent = new Intent(getReactApplicationContext(), PaymentActivity.class);
            intent.putExtra("TransType", "00");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
        }
    }

    /**
     * 余额查询
     */
    @ReactMethod
    public void balanceQuery() {
        if (isLogined && TextUtils.isEmpty(loginModel.getPosSn())) {
            ToastUtils.showShortToast(getCurrentActivity(), "请绑定刷卡器");
        } else {
            Intent intent = new Intent(getReactApplicationContext(), TradeActivity.class);
            intent.putExtra("TransType", "01");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The amount and industry type are fixed strings for this query; no value comes from
            // JavaScript.
            intent.putExtra("trans_amount", "0");
            intent.putExtra("industryType", "98");
            getReactApplicationContext().startActivity(intent);
        }
    }

    /**
     * 商户管理
     */
    @ReactMethod
    public void shanYinManager(Callback callback) {
        // Opens the merchant screen with no login or binding check.
        UmpApplication.getInstance().setJSCallback(callback);
        Intent intent = new Intent(getReactApplicationContext(), MineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    /**
     * 交易明细
     */
    @ReactMethod
    public void tradeDetail() {
        // No login check and no callback, so nothing is reported back to JavaScript.
        Intent intent = new Intent(getReactApplicationContext(), TransStatisticsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    //------------------------------------商户管理------------------------------------------------------
    /**
     * 身份认证
     */
    @ReactMethod
    public void userVerify(Callback callback) {
        // Both a cached model and a successful login are required; otherwise the login-timeout
        // toast is shown on the application context.
        if (loginModel != null && isLogined) {
            String infoAuthStatus = loginModel.getInfoAuthStatus();
            // Identity verification is only offered while the auth status is INIT; any other
            // status, including null, gives the wrong-status toast.
            if ("INIT".equals(infoAuthStatus)) {
                UmpApplication.getInstance().setJSCallback(callback);
                Intent intent = new Intent(getReactApplicationContext(), AuthenticationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(intent);
            } else {
                ToastUtils.showShortToast(getCurrentActivity(), "商户状态不正确");
            }
        } else {
            ToastUtils.showShortToast(XApplication.getInstance(), "登录超时,请重新进入联动掌财");
        }
    }

    /**
     * 照片上传
     */
    @ReactMethod
    public void uploadPhoto(Callback callback) {

        if (loginModel != null && isLogined) {
            String infoAuthStatus = loginModel.getInfoAuthStatus();
            // Upload is allowed while waiting for upload or after an audit rejection; every other
            // status is refused.
            if ("WAIT_UPLOAD".equals(infoAuthStatus) || "AUDIT_REJECT".equals(infoAuthStatus)) {
                UmpApplication.getInstance().setJSCallback(callback);
                Intent intent = new Intent(getReactApplicationContext(), UploadPhotoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(intent);
            } else {
                ToastUtils.showShortToast(getCurrentActivity(), "商户状态不正确");
            }
        } else {
            ToastUtils.showShortToast(XApplication.getInstance(), "登录超时,请重新进入联动掌财");
        }

    }

    /**
     * 绑定设备
     */
    @ReactMethod
    public void bindDevice(Callback callback) {

        if (loginModel != null && isLogined) {
            // Binding is allowed when no POS serial is stored or the status is WAIT_BIND, so a
            // bound merchant in any other status is refused.
            if (TextUtils.isEmpty(loginModel.getPosSn()) || "WAIT_BIND".equals(loginModel.getInfoAuthStatus())) {
                UmpApplication.getInstance().setJSCallback(callback);
                Intent intent = new Intent(getReactApplicationContext(), PosBindActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(intent);
            } else {
                ToastUtils.showShortToast(getCurrentActivity(), "商户状态不正确");
            }
        } else {
            ToastUtils.showShortToast(XApplication.getInstance(), "登录超时,请重新进入联动掌财");
        }
    }

    /**
     * 提供刷脸需要的信息（存于 loginModel 中）
     */

    @ReactMethod
    public void queryShanYinUserInfo(Promise promise) {
        WritableMap callbackmap = new WritableNativeMap();
         // This local shadows the field and reads the application store directly, so the result
         // does not depend on this module's login listener having run.
         LoginModel loginModel = XApplication.getInstance().get("loginModel");

        // Round-trips the model through JSON to get its properties as a key-value map without
        // listing getters; keys follow the JSON property names.
        String  loginJSON = Convert.toJson(loginModel,LoginModel.class);
        Map<String, String> map = Convert.fromJson(loginJSON, Map.class);
        for(String key :map.keySet()){

            Object obj = map.get(key);
           // Only ArrayList values become arrays; every other value is passed as a string.
           if (obj instanceof ArrayList){
               WritableArray desArr = new WritableNativeArray();
                for ( Object item:((ArrayList)obj)){
                    // Each list element (a map after Gson) is put as its JSON text.
                    desArr.pushString(Convert.toJson(item, Object.class));
                }
                callbackmap.putArray(key,desArr);
            } else {
               callbackmap.putString(key, map.get(key));
           }

        }
        // Resolves once with the whole map; nothing here rejects the promise.
        promise.resolve(callbackmap);

    }


    //-------------------------------------------登陆--------------------------------------------
    @ReactMethod
    public void startShanYinLogin(String mobileId, String pwd, Callback callback) {
        // The location string is read fresh for each login and sent with the credentials.
        formatLocation = UmpApplication.getInstance().getNewFormatLocation();
        Activity currentActivity = getCurrentActivity();
        // A new controller is made per call, bound to whichever activity is in front at call time.
        iLoginController = new LoginController(currentActivity, loginListener);
        iLoginController.login(mobileId, pwd, formatLocation);
        mCallback = callback;
    }

    /**
     * One listener is shared by every controller this module creates; it writes isLogined and
     * loginModel, which the other methods read.
     */
    ILoginController.LoginListener loginListener = new ILoginController.LoginListener() {

        @Override
        public void onLogin() {
            LogUtils.i("登录成功");
            isLogined = true;
            // Takes the model the login controller stored in the application and caches it for the
            // trade and merchant checks.
            loginModel = XApplication.getInstance().get("loginModel");
            if (mCallback != null) {
                WritableMap map = new WritableNativeMap();
                // Success is signalled with retCode 0000, and retMsg carries the auth status.
                map.putString("retCode", "0000");
                String infoAuthStatus =  loginModel.getInfoAuthStatus();
                map.putString("retMsg", infoAuthStatus);
                Log.i("response.shanyin", map.toString());
                mCallback.invoke( map);
            }

        }

        @Override
        public void onError(String returncon) {

            // Failure puts the controller's text in both retCode and retMsg; the second retMsg put
            // replaces the first, so onError("E01") sends retCode E01 and retMsg E01.
            if (mCallback != null) {
                WritableMap map = new WritableNativeMap();
                map.putString("retMsg", "登录失败");
                map.putString("retCode", returncon);
                map.putString("retMsg", returncon);

                mCallback.invoke( map);
            }

        }
    };


    /**
     * 刷脸信息设置
     */
    @ReactMethod
    public void goFaceIdSettingsPage(String mobileId, String sessionId) {
        // Uses the application context from UmpApplication, so NEW_TASK is needed to start from
        // outside an activity.
        Context context = UmpApplication.getContext();
        Intent intent = new Intent(context, FaceIdActivity.class);
        intent.putExtra("sessionID", sessionId);
        intent.putExtra("mobileId", mobileId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转刷脸
     */
    @ReactMethod
    public void swipeFaceForLogin(String mobileId, Callback callback) {
        Context context = UmpApplication.getContext();
        Intent intent = new Intent(context, FaceIdUserInfoActivity.class);
        intent.putExtra("from", "login_swipe_face");
        intent.putExtra("mobileId", mobileId);
        // An empty session ID is sent, unlike goFaceIdSettingsPage, which passes one from JS.
        intent.putExtra("sessionID", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The receiver is registered right after the start call; the result comes back
        // asynchronously as a local broadcast.
        registryBrocast(context, callback);
    }


    private void registryBrocast(final Context context, final Callback callback) {
        final LocalBroadcastManager lb = LocalBroadcastManager.getInstance(context);
        // Converts the swipeResult bundle into a JS map, turning null strings into empty strings;
        // a bundle holding only result=true yields image, delta and msg all empty, and a missing
        // result reads as false.
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // A missing swipeResult bundle leaves bundle null; the NullPointerException
                    // lands in this catch, and a toast is shown instead of calling back.
                    try {
                        Bundle bundle = intent.getBundleExtra("swipeResult");
                        WritableMap map = new WritableNativeMap();
                        map.putBoolean("result", bundle.getBoolean("result"));
                        String image = bundle.getString("image");
                        if(image == null){
                            image = "";
                        }
                        map.putString("image", image);
                        String delta = bundle.getString("delta");
                        if(delta == null){
                            delta = "";
                        }
                        map.putString("delta", delta);
                        String msg = bundle.getString("msg");
                        if(msg == null){
                            msg = "";
                        }
                        map.putString("msg", msg);
                        callback.invoke(map); // 传递 刷脸结果
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast(context,"返回调用错误");
                    }
                }
            }
        };
        // 移除上一次注册的接收器，避免旧回调被重复调用
        if (swipeResultReceiver != null) {
            lb.unregisterReceiver(swipeResultReceiver);
        }
        // The field always holds the receiver registered last.
        swipeResultReceiver = br;
        lb.registerReceiver(br, new IntentFilter(SWIPE_RESULT_ACTION));
    }


}
