/*
 * Queries the logged-in customer's settlement bank account and reports it through a
 * SettleManagerCallback. getSettleAccount puts only the customer number into the request envelope
 * built with the login's keys, and sends it as a SETTLE_ACCOUNT_QUERY call. On errCode 00 the
 * reply data is decoded with the DES key and mapped to SettleBankCard for onGetSettleInfoSuccess.
 * A logged-in-elsewhere message clears application and navigation state instead, and other
 * failures go to onGetSettleInfoFail.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.ISettleManagerController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.model.SettleBankCard;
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

public class SettleManagerController implements ISettleManagerController {

    private Activity activity;
    /**
     * Receives the account or a failure message. Both it and activity are fixed at construction.
     */
    private SettleManagerCallback settleManagerCallback;

    public SettleManagerController(Activity activity, SettleManagerCallback callback) {
        this.activity = activity;
        this.settleManagerCallback = callback;
    }

    /**
     * 结算账户查询
     *
     * @param loginModel
     */
    @Override
    public void getSettleAccount(LoginModel loginModel) {
        // No version or company code is added to this map, whereas the authentication and
        // service-charge requests put them in.
        Map<String, Object> updateParams = new HashMap<>();
        updateParams.put("customerNo", loginModel.getCustomerNo());
        final RequestModel requestModel = RequestParamsUtil.genRequestData(updateParams, loginModel.getMacKey(), loginModel.getDesKey());
        // The envelope fields go out as GET query parameters. transInterface SETTLE_ACCOUNT_QUERY
        // selects the operation.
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
                .params("transInterface", "SETTLE_ACCOUNT_QUERY")
                .execute(new DialogCallback(activity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An empty reply only shows a toast, and neither callback method runs.
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // Both Gson parses sit in this try, so a malformed reply or malformed
                            // decoded data reports the network-check failure.
                            try {
                                ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                                if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                                    String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), loginModel.getDesKey(), null);
                                    Logger.t("reqData").json(reqData);
                                    SettleBankCard settleBankCard = Convert.fromJson(reqData, SettleBankCard.class);
                                    settleManagerCallback.onGetSettleInfoSuccess(settleBankCard);
                                } else {
                                    // A null model and a null errMsg both become the network-check
                                    // message, so startsWith below never sees null.
                                    String errMsg = responseModel == null || responseModel.getErrMsg() == null ? "请检查网络连接~" : responseModel.getErrMsg();
                                    // The logged-in-elsewhere case toasts the message and clears
                                    // application and navigation state without calling
                                    // onGetSettleInfoFail.
                                    if(errMsg.startsWith("您的账号已在其他设备登录")){
                                        ToastUtils.showShortToast(activity,errMsg);
                                        XApplication.getInstance().clear();
                                        NavigationController.getInstance().clear();
                                    }else
                                    settleManagerCallback.onGetSettleInfoFail(errMsg);
                                }
                            } catch (JsonIOException e) {
                                e.printStackTrace();
                                settleManagerCallback.onGetSettleInfoFail("请检查网络连接~");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                settleManagerCallback.onGetSettleInfoFail("请检查网络连接~");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent dialog handler runs first, then any transport error is
                        // reported as the network-check failure.
                        super.onError(call, response, e);
                        Logger.e("onError = " + e);
                        settleManagerCallback.onGetSettleInfoFail("请检查网络连接~");
                    }
                });
    }
}
