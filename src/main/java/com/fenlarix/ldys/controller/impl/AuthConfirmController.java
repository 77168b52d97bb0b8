/*
 * Runs the two network steps of card real-name authentication. sendSMS asks the server to text a
 * verification code to the card's phone, and sendAuthConfirmInfo submits the card and identity
 * details, adding that code when the check type is SMS. Each method fills a parameter map, has
 * RequestParamsUtil turn it into a RequestModel carrying a cid, mac and requestData, and posts it
 * with OkGo to the MPOS URL; transInterface names the server operation. The reply is parsed as
 * JSON, error code "00" counts as success, and the result goes to the two callbacks given to the
 * constructor.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.IAuthConfirmController;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.utils.AppUtils;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.DialogCallback;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AuthConfirmController implements IAuthConfirmController {
    /**
     * Hosts the progress dialog that DialogCallback manages and the toast shown when a reply body
     * is empty.
     */
    private Activity activity;
    private SendSMSCallBack sendSMSCallBack;
    private SendAuthConfirmInfoCallBack sendAuthConfirmInfoCallBack;

    public AuthConfirmController(Activity activity, SendSMSCallBack sendSMSCallBack, SendAuthConfirmInfoCallBack sendAuthConfirmInfoCallBack) {
        this.activity = activity;
        this.sendSMSCallBack = sendSMSCallBack;
        this.sendAuthConfirmInfoCallBack = sendAuthConfirmInfoCallBack;
    }

    @Override
    public void sendSMS(LoginModel loginModel, final Consumption consumption) {
        // Fixed keys are used here rather than the session keys in loginModel. The same desKey
        // later decodes this call's reply, so both sides of the exchange use one key.
        final String desKey = "YOUR_KEY_HERE";
        final String macKey = "YOUR_KEY_HERE";
        final String transInterface = "SMS_SEND";
        String companyNo = "UMF";

        Map<String, Object> requestMap = new HashMap<>();
        // customerNo is the card's phone number here, not the logged-in customer number that the
        // other requests in this document send.
        requestMap.put("customerNo", consumption.getCardPhoneNum());
        requestMap.put("version", AppUtils.getAppVersion());
        requestMap.put("companyNo", companyNo);
        requestMap.put("scope", "REALNAME_AUTH");

        // The map is turned into the signed payload, and the RequestModel supplies companyNo, cid,
        // version, mac and requestData to the form fields below.
        RequestModel requestModel = RequestParamsUtil.genRequestData(requestMap, macKey, desKey);
        // Tagging with this controller lets OkGo cancel all of its pending requests by that tag.
        final PostRequest postRequest = OkGo.<String>post(UrlConstants.getMPOSUrl())
                .tag(this)
                .params("customerNo", consumption.getCardPhoneNum())
                .params("companyNo", requestModel.getCompanyNo())
                .params("cid", requestModel.getCid())
                .params("version", requestModel.getVersion())
                .params("mac", requestModel.getMac())
                .params("requestData", requestModel.getRequestData())
                .params("MacKey", macKey)
                .params("DataKey", desKey)
                .params("transInterface", transInterface);
        postRequest.execute(new DialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // An empty body only shows a toast; sendSMSCallBack is not called, so the caller
                // receives neither success nor failure.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                        // Anything other than a parsed model with code "00" is a failure, and a
                        // null model gets the generic network message instead of a server message.
                        if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                            // The decoded payload is only logged; success passes the literal "00"
                            // on, not any data from the reply.
                            String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), desKey, null);
                            Logger.t("reqData").json(reqData);

                            sendSMSCallBack.onSendSMSSuccess("00");
                        } else {
                            sendSMSCallBack.onSendSmsFail(responseModel == null ? "请检查网络连接~" : responseModel.getErrMsg());
                        }
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                        sendSMSCallBack.onSendSmsFail("请检查网络连接~");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        sendSMSCallBack.onSendSmsFail("请检查网络连接~");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base DialogCallback handling runs first, then the failure goes to the
                // caller.
                super.onError(call, response, e);
                System.out.println("onError = " + e);
                sendSMSCallBack.onSendSmsFail("请检查网络连接~");
            }
        });
    }

    @Override
    public void sendAuthConfirmInfo(LoginModel loginModel, Consumption consumption) {
        // Unlike sendSMS, this step uses the per-session keys from the login, both for signing the
        // request and for decoding the reply.
        final String desKey = loginModel.getDesKey();
        final String macKey = loginModel.getMacKey();
        final String transInterface = "PAN_AUTH_OR_SMS";
        String companyNo = "UMF";


        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("customerNo", loginModel.getCustomerNo());
        requestMap.put("version", AppUtils.getAppVersion());
        requestMap.put("companyNo", companyNo);
        // The code field is added only for SMS checks; for any other check type the key is left
        // out of the map entirely.
        if ("SMS".equals(consumption.getCheckType())) {//短信验证
            requestMap.put("phoneAuthCode", consumption.getCardAuthCode());
        }
        requestMap.put("pan", consumption.getPan());
        requestMap.put("phoneNo", consumption.getCardPhoneNum());
        requestMap.put("legalPerson", consumption.getCardAuthName());
        requestMap.put("identityNo", consumption.getCardAuthIdentityNum());
        requestMap.put("checkType", consumption.getCheckType());
        requestMap.put("isSendSms", consumption.getIsSendSms());

        RequestModel requestModel = RequestParamsUtil.genRequestData(requestMap, loginModel.getMacKey(), loginModel.getDesKey());
        final PostRequest postRequest = OkGo.<String>post(UrlConstants.getMPOSUrl())
                .tag(this)
                .params("customerNo", loginModel.getCustomerNo())
                .params("companyNo", requestModel.getCompanyNo())
                .params("cid", requestModel.getCid())
                .params("version", requestModel.getVersion())
                .params("mac", requestModel.getMac())
                .params("requestData", requestModel.getRequestData())
                .params("MacKey", loginModel.getMacKey())
                .params("DataKey", loginModel.getDesKey())
                .params("transInterface", transInterface);
        postRequest.execute(new DialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                        if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                            // This reads the key from loginModel again instead of using desKey,
                            // but it is the same value.
                            String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), loginModel.getDesKey(), null);
                            Logger.t("reqData").json(reqData);

                            // Success forwards the server's message text, whereas sendSMS forwards
                            // "00".
                            sendAuthConfirmInfoCallBack.sendAuthConfirmSuccess(responseModel.getErrMsg());
                        } else {
                            sendAuthConfirmInfoCallBack.sendAuthConfirmFail(responseModel == null ? "请检查网络连接~" : responseModel.getErrMsg());
                        }
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                        sendAuthConfirmInfoCallBack.sendAuthConfirmFail("请检查网络连接~");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        sendAuthConfirmInfoCallBack.sendAuthConfirmFail("请检查网络连接~");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                System.out.println("onError = " + e);
                sendAuthConfirmInfoCallBack.sendAuthConfirmFail("请检查网络连接~");
            }
        });
    }
}
