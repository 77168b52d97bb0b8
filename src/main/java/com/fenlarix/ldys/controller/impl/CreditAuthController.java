/*
 * Submits a credit-card authorisation (card number, holder name, ID number, mobile) over the
 * NetworkImp channel, with the card details RSA-encoded. getCardInfo joins the fields into a
 * tagged string, and UtilModule.encode encodes it asynchronously. Only in that callback is the
 * request, based on NetworkModule's public parameters, completed and sent. The reply is handled on
 * the main thread. Success and ordinary failure go to CreditAuthCallback. A missing RSA key, or
 * the session-expiry return code, instead sends "Login" to the JavaScript callback held by
 * UmpApplication and finishes the activity.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenlarix.ldys.controller.ICreditAuthController;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.MyJson;
import com.dallanex.upay.rn.NetworkModule;
import com.dallanex.upay.rn.UtilModule;
import com.dallanex.upay.safeNet.MyConstant;
import com.dallanex.upay.safeNet.NetworkImp;
import com.dallanex.upay.util.ProgressDialogManager;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.util.HashMap;
import java.util.Map;

public class CreditAuthController implements ICreditAuthController {
    /**
     * Receives the outcome except in the two cases that send the user back to login.
     */
    private CreditAuthCallback mCallback;
    private Activity activity;

    public CreditAuthController(Activity activity, CreditAuthCallback callback) {
        this.mCallback = callback;
        this.activity = activity;

    }

    @Override
    public void CreditAuth(LoginModel loginModel, String cardNo, String userMobile) {
        Map<String, Object> requestMap = new HashMap<>();
        // These keys must match the ones getCardInfo reads; a differently spelled key would put
        // "null" into the card string.
        requestMap.put("CardNo", cardNo);
        // Name and ID number come from the login, not from the card entry screen; only the card
        // number and mobile are passed in.
        requestMap.put("UserName", loginModel.getLegalPerson());
        requestMap.put("UserIdNo", loginModel.getIdentityNo());
        requestMap.put("UserMobile", userMobile);

        final NetworkImp networkImp = new NetworkImp();

        //信用卡信息的拼接
        String cardInfoStr = getCardInfo(requestMap);
        // A NetworkModule is built only to obtain the common Android request parameters; the
        // function code and card info are added to that map.
        final NetworkModule networkModule = new NetworkModule(null);
        final Map<String, Object> requestData = networkModule.getAndroidPublicParams();
        requestData.put("POSPfunCode", "U_SEL_POS_CREDIT_AUTH");

        // The card data needs both the RSA key and its version; without either, nothing is sent
        // and the user is sent to login.
        if (!TextUtils.isEmpty(MyConstant.RSA) && !TextUtils.isEmpty(MyConstant.RSA_version)) {
            // Encoding reports its result through a callback, so the request can only be built and
            // sent inside it; args[0] is the encoded card string.
            UtilModule.encode(cardInfoStr, new Callback() {
                @Override
                public void invoke(Object... args) {
                    String infoSecret = args[0].toString();
                    requestData.put("CardInfo", infoSecret);
                    // The key version goes with the data, so the receiver knows which RSA key
                    // encoded CardInfo.
                    requestData.put("keyVersion", MyConstant.RSA_version);
                    // The dialog opens just before sending and is closed at the start of
                    // main-thread handling of every reply.
                    ProgressDialogManager.getInstance().show("正在提交...", activity);

                    networkImp.androidRequest(0, requestData, new Callback() {
                        @Override
                        public void invoke(Object... args) {
                            // NetworkImp answers on its own thread; the screen is updated on the main one.
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                // Inside the lambda, invoke refers to this same Callback, so the
                                // reply is handled again on the main thread, where the looper
                                // check passes.
                                activity.runOnUiThread(() -> invoke(args));
                                return;
                            }
                            ProgressDialogManager.getInstance().close();
                            WritableNativeMap resultMap = (WritableNativeMap) args[0];
                            Map<String, Object> resultMapAndroid = resultMap.toHashMap();
                            // Comparing the string form of isSucc accepts either a Boolean true or
                            // the text "true".
                            if (resultMapAndroid.get("isSucc").toString().equals("true")) {//交易成功
                                mCallback.onCreditAuthSuccess(resultMapAndroid.get("msg").toString());
                            } else {//交易失败
                                if (resultMapAndroid.get("data") == null) {
                                    mCallback.onCreditAuthFail(resultMapAndroid.get("msg").toString());
                                } else {
                                    // The failure detail is JSON whose xmlMobile object holds the
                                    // retCode; for example a data value of
                                    // {"xmlMobile":{"retCode":"X"}} yields retCode "X".
                                    Map<String, Map<String, String>> resultData = MyJson.json2Bean(resultMapAndroid.get("data").toString(), Map.class);
                                    String retCode = resultData.get("xmlMobile").get("retCode").toString();
                                    if (retCode.equals("001100GN")) {//会话过期，重新登录
                                        // The JavaScript side is told to show the login screen,
                                        // and the stored callback is then cleared so it is invoked
                                        // only once.
                                        Callback CallJS = UmpApplication.getInstance().getJSCallback();
                                        WritableMap writableMap = new WritableNativeMap();
                                        writableMap.putString("value", "Login");
                                        CallJS.invoke(writableMap);
                                        UmpApplication.getInstance().setJSCallback(null);
                                        activity.finish();
                                    } else {
                                        mCallback.onCreditAuthFail(resultMapAndroid.get("msg").toString());
                                    }
                                }
                            }
                        }
                    });
                }
            });
        } else {
            //没有RSA公钥，返回登录
            Callback callback = UmpApplication.getInstance().getJSCallback();
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString("value", "Login");
            // This branch follows the same login hand-off as the session-expiry case, with no
            // progress dialog and no CreditAuthCallback call.
            callback.invoke(writableMap);
            UmpApplication.getInstance().setJSCallback(null);
            activity.finish();
        }
    }

    /**
     * Builds a tagged string in the fixed order CardNo, UserName, UserIdNo, UserMobile with no
     * escaping; for example "6222" and "Li" give "<CardNo>6222</CardNo><UserName>Li</UserName>…",
     * and a null value becomes the text "null".
     */
    private static String getCardInfo(Map<String, Object> map) {

        return "<CardNo>" + map.get("CardNo") + "</CardNo><UserName>" + map.get("UserName")
                + "</UserName><UserIdNo>" + map.get("UserIdNo") + "</UserIdNo><UserMobile>" + map.get("UserMobile")
                + "</UserMobile>";
    }
}
