/*
 * Exposes helpers to JavaScript: yuan/fen money string conversion, request XML building from a JS
 * map, encryption with the key in MyConstant.RSA or a supplied PEM key, SHA-1 and Base64 helpers,
 * a date picker, keyboard hiding, app exit, version lookup and status bar toggles. Methods that
 * return a value answer through a Callback, except encryptStringWithPublicKey, which resolves a
 * Promise. The conversion, XML and cipher work happens in GlobalUtil, RequestDataServiceImp and
 * Encode; this class only moves values between them and JS. The status bar methods post messages
 * to mHandler so the view changes run on the main looper.
 */
package com.dallanex.upay.rn;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.dallanex.upay.data.network.BaseRequestBean;
import com.dallanex.upay.safeNet.IRequestDataService;
import com.dallanex.upay.safeNet.MyConstant;
import com.dallanex.upay.safeNet.RequestDataServiceImp;
import com.dallanex.upay.util.Base64;
import com.dallanex.upay.util.DateDialogHelp;
import com.dallanex.upay.util.Encode;
import com.dallanex.upay.util.GlobalUtil;
import com.dallanex.upay.util.StatusBarUtil;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UtilModule extends ReactContextBaseJavaModule {
    public UtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS reaches this module as NativeModules.UtilAndroid.
        return "UtilAndroid";
    }

    @ReactMethod
    public void convertYuanTofen(String yuan, Callback callback) {
        // The converted string is passed through unchanged, and the callback fires once before the
        // method returns.
        String fen = GlobalUtil.convertYuanTofen(yuan);
        callback.invoke(fen);
    }

    @ReactMethod
    public void convertFenToYuan(String fen, boolean isSaveDecimal, Callback callback) {
        String yuan = GlobalUtil.convertFenToYuan(fen, isSaveDecimal);
        callback.invoke(yuan);
    }

    @ReactMethod
    public void batchConvertFenToYuan(ReadableArray array, boolean isSaveDecimal, Callback callback) {
        // The output keeps the input's order and length. For example, ["100", "", "undefined"]
        // yields the conversion of "100" followed by "0.00" twice.
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < array.size(); i++) {
            String string = array.getString(i);
            if (TextUtils.isEmpty(string) || string.equals("undefined")) {
                writableArray.pushString("0.00");
            } else {
                String yuan = GlobalUtil.convertFenToYuan(string, isSaveDecimal);
                writableArray.pushString(yuan);
            }
        }
        callback.invoke(writableArray);
    }

    @ReactMethod
    public void batchConvertYuanToFen(ReadableArray array, Callback callback) {
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < array.size(); i++) {
            String string = array.getString(i);
            if (TextUtils.isEmpty(string) || string.equals("undefined")) {
                // Blank or "undefined" entries get the same "0.00" placeholder that the
                // fen-to-yuan batch uses.
                writableArray.pushString("0.00");
            } else {
                String yuan = GlobalUtil.convertYuanTofen(string);
                writableArray.pushString(yuan);
            }
        }
        callback.invoke(writableArray);
    }

    // 调用基础报文
    @ReactMethod
    public void getRequstXml(ReadableMap map, Callback callback) {
        // A fresh bean and service are created on every call, so nothing carries over between
        // calls.
        BaseRequestBean requestBean = new BaseRequestBean();
        IRequestDataService requestDataService = new RequestDataServiceImp();
        String xml = requestDataService.getResponseXmlBase(map, requestBean);
        callback.invoke(xml);
    }

    @ReactMethod
    public void getRequstXmlAndEncodeWithRSA(ReadableMap map, Callback callback) {
        BaseRequestBean requestBean = new BaseRequestBean();
        IRequestDataService requestDataService = new RequestDataServiceImp();
        String xml = requestDataService.getResponseXmlBase(map, requestBean);
        // The key is read from the static field at call time, so the value last assigned to
        // MyConstant.RSA is used. It is decoded from Base64 and re-encoded as hex, the form
        // Encode.enCoder is given.
        byte[] bytes = Base64.decode(MyConstant.RSA);
        String hexStr = Encode.bytesToHexStr(bytes);
        String cf = Encode.enCoder(xml, hexStr);
        callback.invoke(cf);
    }

    // 加密字符串
    @ReactMethod
    public static void encode(String information, Callback callback) {
        // Uses the same key handling as getRequstXmlAndEncodeWithRSA, but applied to the raw
        // string instead of built XML.
        byte[] bytes = Base64.decode(MyConstant.RSA);
        String hexStr = Encode.bytesToHexStr(bytes);
        String cf = Encode.enCoder(information, hexStr);
        callback.invoke(cf);
    }

    // 显示时间选择器
    @ReactMethod
    public void showDateDialog(String dateText, String dateFormat, String returnFormat, final Callback callback) {
        // dateFormat only reads the initial text, and returnFormat only shapes the result, so the
        // two can differ, for example reading with "yyyy-MM-dd" and returning with "yyyyMMdd".
        DateDialogHelp mHelper = new DateDialogHelp(dateText, dateFormat);
        mHelper.setDateSetListener(new DateDialogHelp.DateSetListener() {
            @Override
            public void afterDateSet(int mYear, int mMonth, int mDay) {
                // The calendar starts from the current time, and only year, month and day are
                // replaced. Calendar.MONTH is zero-based, so an mMonth of 0 means January.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, mYear);
                calendar.set(Calendar.MONTH, mMonth);
                calendar.set(Calendar.DAY_OF_MONTH, mDay);
                SimpleDateFormat format = new SimpleDateFormat(returnFormat);
                String inforTime = format.format(calendar.getTime());
                // The callback is invoked only from this listener, so JS gets no answer unless a
                // date is set.
                callback.invoke(inforTime);
            }
        });
        mHelper.show(getCurrentActivity());
    }

    @ReactMethod
    public void hideSoftInput() {
        GlobalUtil.hideSoftInput(getCurrentActivity());
    }

    @ReactMethod
    public void base64Encode(String origin, Callback callback) {
        // The text is converted to UTF-8 bytes before Base64, so non-ASCII characters become
        // multi-byte sequences. A null origin throws here.
        String encode = Base64.encode(origin.getBytes(StandardCharsets.UTF_8));
        callback.invoke(encode);
    }

    /**
     * 获取SHA-1摘要值
     *
     * @param str
     *            待获取信息摘要的字符串
     * @return 如果入参不正常或信息摘要计算失败，返回null; 否则返回对应的值
     */
    private static byte[] getSha1(String str) {
        // Returning null here makes RSA_BASE64_SHA1 answer with an empty callback.
        if (null == str || 0 == str.length()) {
            return null;
        }
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
            mdTemp.update(str.getBytes("UTF-8"));

            return mdTemp.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This line is reached only after a caught exception; a successful digest returns from
        // inside the try.
        return null;
    }

    // RSA加密
    @ReactMethod
    public static void RSA_BASE64_SHA1(String information, Callback callback) {
        // The chain is a 20-byte SHA-1 digest, then 28 Base64 characters, then encryption with the
        // MyConstant.RSA key.
        byte[] sha1 = getSha1(information);
        if (sha1 != null) {
            String base64Data = Base64.encode(sha1);
            byte[] bytes = Base64.decode(MyConstant.RSA);
            String hexStr = Encode.bytesToHexStr(bytes);
            String cf = Encode.enCoder(base64Data, hexStr);
            callback.invoke(cf);
        } else {
            // For null or empty input, or a digest failure, the callback gets no arguments, so JS
            // receives no value rather than an error.
            callback.invoke();
        }
    }

    @ReactMethod
    public static void encryptStringWithPublicKey(String information, String publicKey, Promise promise) {

        // publicKey must contain both PEM markers, BEGIN before END. The text between them is
        // trimmed and stripped of line feeds, then decoded and hex-encoded the same way as
        // MyConstant.RSA. The promise is only ever resolved; exceptions propagate instead.
        int startIndex = publicKey.indexOf("-----BEGIN PUBLIC KEY-----");
        int startLength = "-----BEGIN PUBLIC KEY-----".length();

        int endIndex = publicKey.indexOf("-----END PUBLIC KEY-----");
        String pubKey = publicKey.substring(startIndex + startLength, endIndex)
            .trim()
            .replace("\n", "");

        byte[] bytes = Base64.decode(pubKey);
        String hexStr = Encode.bytesToHexStr(bytes);
        String cf = Encode.enCoder(information, hexStr);
        promise.resolve(cf);
    }

    @ReactMethod
    public static void exitApp() {
        // Delegates to the application singleton; this method does nothing else to end the
        // process.
        UmpApplication.getInstance().finishAllActivity();
    }

    @ReactMethod
    public void getVersionName(Callback callback) {
        // Uses the application instance, so it works without a current activity.
        String result = GlobalUtil.getVersionName(UmpApplication.getInstance());
        callback.invoke(result);
    }

    @ReactMethod
    public void hideStatusbar() {
        // what 0 means hide and 1 means show, matching the switch in mHandler. React Native calls
        // bridge methods off the UI thread, so the work is posted instead of done here.
        Message msg = Message.obtain();
        msg.what = 0;
        mHandler.sendMessage(msg);
    }

    @ReactMethod
    public void showStatusbar() {
        Message msg = Message.obtain();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * The handler is bound to the main looper, and this field initializer runs during
     * construction, so it exists before any hide or show call posts to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 隐藏状态栏
                case 0:
                    // Both cases act only on API 19 and 20 (KITKAT inclusive, LOLLIPOP exclusive);
                    // on other versions the message is consumed with no effect. The activity is
                    // read when the message is handled, not when it is posted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        Activity activity = getCurrentActivity();
                        if (activity != null) {
                            StatusBarUtil.removeStatusbar(activity);
                        }
                    }
                    break;

                // 显示状态栏
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        Activity mActivity = getCurrentActivity();
                        if (mActivity != null) {
                            boolean isShowing = StatusBarUtil.isStatusbarShowing(mActivity);
                            UmpLog.i("add：isShowing == " + isShowing);
                            // The color is applied only when the bar is hidden, so a show request
                            // while it is visible changes nothing.
                            if (!isShowing) {
                                StatusBarUtil.setStatusBarColor4(mActivity, Color.parseColor("#fff94646"));
                            }
                        }
                    }
                    break;
            }
        }
    };
}
