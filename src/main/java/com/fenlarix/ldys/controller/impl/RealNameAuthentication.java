/*
 * Sends a real-name verification request for the logged-in customer and reports the result through
 * the AuthenticationCallback given to the constructor. Auth puts the holder name, identity number,
 * bank account and bank code into a map with the customer number, app version and a fixed company
 * code. RequestParamsUtil builds the request envelope from that map and the login's keys, and it
 * is sent as a REAL_NAME_AUTH call. A reply with errCode 00 is success. A message saying the
 * account is logged in elsewhere clears application state and the navigation stack, and other
 * failures go to onAuthFail.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.IRealNameAuthentication;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.utils.AppUtils;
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

public class RealNameAuthentication implements IRealNameAuthentication {


    /**
     * Receives success or failure for each Auth call. Both it and activity are fixed at
     * construction.
     */
    private AuthenticationCallback mAuthenticationCallback;
    private Activity activity;

    public RealNameAuthentication(Activity activity,AuthenticationCallback authenticationCallback){
        mAuthenticationCallback = authenticationCallback;
        this.activity=activity;
    }
    /**
     *实名认证
     * @param loginModel
     * @param legalPerson
     * @param identityNo
     * @param selectBankCode
     * @param bankNo
     */
    @Override
    public void Auth(LoginModel loginModel, String legalPerson, String identityNo, String selectBankCode, String bankNo) {
        Map<String, Object> authParams = new HashMap<String, Object>();
        authParams.put("customerNo",loginModel.getCustomerNo());
        authParams.put("version", AppUtils.getAppVersion());
        // The company code inside the map is fixed here, while the companyNo query parameter comes
        // from the RequestModel.
        authParams.put("companyNo", "UMF");
        authParams.put("legalPerson",legalPerson);
        authParams.put("identityNo", identityNo);
        authParams.put("bankAccountNo", bankNo);
        authParams.put("bankCode", selectBankCode);
        final RequestModel requestModel = RequestParamsUtil.genRequestData(authParams, loginModel.getMacKey(), loginModel.getDesKey());

        // The query repeats customerNo and both keys next to the envelope fields. transInterface
        // REAL_NAME_AUTH selects the operation on the shared MPOS URL.
        OkGo.<String>get(UrlConstants.getMPOSUrl())
                .tag(this)
                .params("customerNo", loginModel.getCustomerNo())
                .params("companyNo", requestModel.getCompanyNo())
                .params("cid", requestModel.getCid())
                .params("version", requestModel.getVersion())
                .params("mac", requestModel.getMac())
                .params("requestData", requestModel.getRequestData())
                .params("MacKey", loginModel.getMacKey())
                .params("DataKey", loginModel.getDesKey())
                .params("transInterface", "REAL_NAME_AUTH")
                .execute(new DialogCallback(activity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An empty reply only shows a toast, and neither onAuthSuccess nor
                        // onAuthFail is called.
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // Both JSON failures from Gson are caught below and reported as the
                            // network-check message.
                            try {
                                ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                                if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                                    // The decoded data is only logged. onAuthSuccess carries no
                                    // payload, so nothing from the reply reaches the caller.
                                    String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), "DES_KEY_PLACEHOLDER", null);
                                    Logger.t("reqData").json(reqData);
                                    mAuthenticationCallback.onAuthSuccess();
                                } else {
                                    // A null model and a missing errMsg both fall back to the
                                    // network-check message, so errMsg is never null when
                                    // startsWith runs below.
                                    String errMsg = responseModel == null || responseModel.getErrMsg() == null ? "请检查网络连接~" : responseModel.getErrMsg();
                                    // A message beginning with the logged-in-elsewhere text is
                                    // toasted, and application and navigation state are cleared
                                    // instead of calling onAuthFail, so the callback hears nothing
                                    // in that case.
                                    if(errMsg.startsWith("您的账号已在其他设备登录")){
                                        ToastUtils.showShortToast(activity,errMsg);
                                        XApplication.getInstance().clear();
                                        NavigationController.getInstance().clear();
                                    }else
                                        mAuthenticationCallback.onAuthFail(errMsg);
                                }
                            } catch (JsonIOException e) {
                                e.printStackTrace();
                                mAuthenticationCallback.onAuthFail("请检查网络连接~");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                mAuthenticationCallback.onAuthFail("请检查网络连接~");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // After the parent dialog handler runs, any transport error is reported as
                        // the network-check failure.
                        super.onError(call, response, e);
                        Logger.e("onError = " + e);
                        mAuthenticationCallback.onAuthFail("请检查网络连接~");
                    }
                });
    }
}
