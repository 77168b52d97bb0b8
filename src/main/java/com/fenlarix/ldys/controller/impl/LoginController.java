/*
 * Signs an operator in against the MPOS endpoint and stores the resulting session in XApplication
 * for later requests. login builds a credential map plus a device description string and a
 * location. It seals this with a fixed login key string and sends it as a GET with transInterface
 * OPERATOR_LOGIN. On errCode "00" the decoded LoginModel and its customer number are stored under
 * "loginModel" and "customerNo" before listener.onLogin runs. Failures are reported through
 * listener.onError with a message.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.ILoginController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.DialogCallback;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public final class LoginController implements ILoginController {

    private Activity activity;
    private LoginListener listener;

    public LoginController(Activity loginActivity, LoginListener loginCallBack) {
        this.activity = loginActivity;
        this.listener = loginCallBack;
    }

    /**
     * phone_num is placed in the payload as username and is also sent as the customerNo query
     * parameter.
     */
    @Override
    public void login(final String phone_num, String password, String location) {
        try {
            /**
             * 组装发送请求数据
             **/
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("username", phone_num);
            map.put("password", password);
            DisplayMetrics dm = new DisplayMetrics();
            String mtype = Build.MODEL;
            String sdk = Build.VERSION.SDK;
            String release = Build.VERSION.RELEASE;
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // mobileType joins the device fields with the #<># marker in front of each key. For
            // example, model M1, sdk 30 and release 11 give
            // "#<>#mtype=M1#<>#sdk=30#<>#release=11#<>#width=...#<>#height=...".
            String mobileType = "";
            mobileType += "#<>#mtype=" + mtype;
            mobileType += "#<>#sdk=" + sdk;
            mobileType += "#<>#release=" + release;
            mobileType += "#<>#width=" + width;
            mobileType += "#<>#height=" + height;
            map.put("mobileType", mobileType);
            // A null location is sent as an empty string, so this key never maps to null.
            if (location == null)
                location = "";
            map.put("location", location);

            // The same fixed key string is passed as both the MAC key and the data key. It is also
            // sent as the MacKey and DataKey parameters and is used below to decode the reply.
            RequestModel requestData = RequestParamsUtil.genRequestData(map, "LOGIN_KEY_PLACEHOLDER", "LOGIN_KEY_PLACEHOLDER");
            OkGo.get(UrlConstants.getMPOSUrl())
                    .tag(this)
                    .params("customerNo", phone_num)
                    .params("companyNo", requestData.getCompanyNo())
                    .params("cid", requestData.getCid())
                    .params("version", requestData.getVersion())
                    .params("mac", requestData.getMac())
                    .params("requestData", requestData.getRequestData())
                    .params("MacKey", "LOGIN_KEY_PLACEHOLDER")
                    .params("DataKey", "LOGIN_KEY_PLACEHOLDER")
                    .params("transInterface", "OPERATOR_LOGIN")
                    .execute(new DialogCallback(null) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // An empty body only shows a toast. Neither onLogin nor onError is
                            // called in this case.
                            if (TextUtils.isEmpty(s)) {
                                Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                ResponseModel respModel = Convert.fromJson(s, ResponseModel.class);
                                if (respModel == null || !"00".equals(respModel.getErrCode())) {
                                    // A null model becomes the generic login-failed text.
                                    // Otherwise the server's errMsg is logged and forwarded to the
                                    // listener.
                                    String errMsg = respModel == null ? "登录失败" : respModel.getErrMsg();
                                    Logger.e(errMsg);
                                    listener.onError(errMsg);
                                    return;
                                }
                                // This inner try catches every exception from decoding and
                                // mapping, including a null LoginModel, and reports a data-parse
                                // error. The outer catches cover only the Gson failures of the
                                // first fromJson.
                                try {
                                    String reqData = RequestParamsUtil.parseResponseData(respModel.getResponseData(),
                                            "LOGIN_KEY_PLACEHOLDER", null);
                                    LoginModel loginModel = Convert.fromJson(reqData, LoginModel.class);
                                    // Both entries are stored before onLogin is called, so the
                                    // listener can read the session from XApplication as soon as
                                    // it runs.
                                    XApplication.getInstance().put("loginModel", loginModel);
                                    XApplication.getInstance().put("customerNo", loginModel.getCustomerNo());
                                    listener.onLogin();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onError("数据解析错误，请重新登录");
                                }
                            } catch (JsonIOException e) {
                                e.printStackTrace();
                                listener.onError("登录失败");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                listener.onError("登录失败");
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Network failures run the base handling, are logged, and report the
                            // same login-failed message used when the outer reply fails to parse.
                            super.onError(call, response, e);
                            Logger.e("onError = " + e);
                            listener.onError("登录失败");
                        }
                    });
        } catch (Exception e) {
        }
    }
}
