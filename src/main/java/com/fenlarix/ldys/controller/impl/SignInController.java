/*
 * Sends the sign-in key request for a logged-in customer and reports the decrypted result or an
 * error message to the DoSignInReqCallback given at construction. doSignInReq puts the customer
 * number in a one-field map. RequestParamsUtil turns that map into a RequestModel using the
 * login's MAC and DES keys, and the fields are posted with transInterface UPDATE_KEY through OkGo,
 * wrapped in a DialogCallback tied to the activity. The reply is parsed as a ResponseModel. On
 * errCode "00" its payload is decrypted with the DES key and parsed into a SignInModel. A message
 * starting with the other-device login text clears the app and navigation state instead of
 * reporting failure.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.ISignInController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.model.SignInModel;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.DialogCallback;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.fenlarix.ldys.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SignInController implements ISignInController {

    /**
     * Used by DialogCallback and for toasts, so it must still be usable when the response arrives.
     */
    private Activity activity;
    private DoSignInReqCallback doSignInReqCallback;

    public SignInController(Activity activity, DoSignInReqCallback callback) {
        this.activity = activity;
        doSignInReqCallback = callback;
    }

    /**
     * The consumption argument is not read; only the login model's customer number and key pair
     * shape the request.
     */
    @Override
    public void doSignInReq(LoginModel model, Consumption consumption) {
        /**
         * 组装加密数据
         */
        Map<String, Object> requestData = new HashMap<>();
        // Only customerNo goes into the encrypted payload; it is also sent as a plain parameter
        // below.
        requestData.put("customerNo", model.getCustomerNo());

        RequestModel requestModel = RequestParamsUtil.genRequestData(
                requestData, model.getMacKey(), model.getDesKey());
        Logger.i(requestData.toString());
        // tag(this) marks the request with this controller instance, so it can be cancelled
        // through OkGo's tag-based cancel.
        OkGo.<String>post(UrlConstants.getMPOSUrl())
                .tag(this)
                .params("customerNo", model.getCustomerNo())
                .params("companyNo", requestModel.getCompanyNo())
                .params("cid", requestModel.getCid())
                .params("version", requestModel.getVersion())
                .params("mac", requestModel.getMac())
                .params("requestData", requestModel.getRequestData())
                .params("MacKey", model.getMacKey())
                .params("DataKey", model.getDesKey())
                .params("transInterface", "UPDATE_KEY")
                .execute(new DialogCallback(activity) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        /**
                         * 解密签到请求返回参数
                         */
                        if (TextUtils.isEmpty(s)) {
                            // An empty body only shows a toast; neither doSignInReqSuccess nor
                            // doSignInReqFail runs, so the caller gets no callback.
                            Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                                // Success needs both a parsed model and errCode exactly "00"; a
                                // null model falls to the else branch and gets the default
                                // message.
                                if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                                    // Decrypts responseData with the DES key; the third argument
                                    // is passed as null here.
                                    String reqData = RequestParamsUtil.parseResponseData(
                                            responseModel.getResponseData(), model.getDesKey(), null);
                                    Logger.t("reqData").json(reqData);
                                    SignInModel signInModel = Convert.fromJson(reqData, SignInModel.class);
                                    doSignInReqCallback.doSignInReqSuccess(signInModel);
                                } else {
                                    // A null model and a null errMsg both become the generic
                                    // network message, so errMsg is never null for the startsWith
                                    // check below.
                                    String errMsg = responseModel == null || responseModel.getErrMsg() == null ? "请检查网络连接~" : responseModel.getErrMsg();
                                    // For the other-device login message the session is wiped
                                    // through the application and navigation singletons, and
                                    // doSignInReqFail is not called.
                                    if (errMsg.startsWith("您的账号已在其他设备登录")) {
                                        ToastUtils.showShortToast(activity, errMsg);
                                        XApplication.getInstance().clear();
                                        NavigationController.getInstance().clear();
                                    } else {
                                        doSignInReqCallback.doSignInReqFail(errMsg);
                                    }
                                }
                            } catch (JsonIOException e) {
                                // Gson errors from either the envelope or the decrypted payload
                                // are reported as the same generic network failure.
                                e.printStackTrace();
                                doSignInReqCallback.doSignInReqFail("请检查网络连接~");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                doSignInReqCallback.doSignInReqFail("请检查网络连接~");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super runs first so DialogCallback does its own error handling before
                        // the caller is told.
                        super.onError(call, response, e);
                        System.out.println("onError = " + e);
                        doSignInReqCallback.doSignInReqFail("请检查网络连接~");
                    }
                });
    }
}
