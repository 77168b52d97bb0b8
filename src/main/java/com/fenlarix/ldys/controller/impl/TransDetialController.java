/*
 * Fetches the detail of one order by its id and delivers a TradeDetial or an error message to the
 * TransDetialCallback. The customer number, app version, a fixed company code and the order id are
 * encrypted with the login's keys by RequestParamsUtil. They are sent with transInterface
 * ORDER_DETAIL as an OkGo GET, so every parameter travels in the query string rather than a form
 * body. On errCode "00" the reply is decrypted with the DES key and parsed. The other-device login
 * message clears the session, and parse or network errors report a generic message.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.ITransDetialController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.model.TradeDetial;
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

public class TransDetialController implements ITransDetialController {

    /**
     * Used by DialogCallback and for toasts, so it must still be usable when the response arrives.
     */
    private Activity activity;
    private TransDetialCallback callback;

    public TransDetialController(Activity activity, TransDetialCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void getTradeDetialByOrderId(LoginModel model, String orderId) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("customerNo", model.getCustomerNo());
        requestData.put("version", AppUtils.getAppVersion());
        requestData.put("companyNo", "UMF");
        // The order id is only inside the encrypted payload; it is not sent as a separate plain
        // parameter.
        requestData.put("orderId", orderId);

        RequestModel requestModel = RequestParamsUtil.genRequestData(requestData, model.getMacKey(), model.getDesKey());
        // get rather than post: the same parameter set as the other requests is appended to the
        // URL.
        OkGo.<String>get(UrlConstants.getMPOSUrl())
                .tag(this)
                .params("customerNo", model.getCustomerNo())
                .params("companyNo", requestModel.getCompanyNo())
                .params("cid", requestModel.getCid())
                .params("version", requestModel.getVersion())
                .params("mac", requestModel.getMac())
                .params("requestData", requestModel.getRequestData())
                .params("MacKey", model.getMacKey())
                .params("DataKey", model.getDesKey())
                .params("transInterface", "ORDER_DETAIL")
                .execute(new DialogCallback(activity) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        /**
                         * 解密请求返回参数
                         */
                        if (TextUtils.isEmpty(s)) {
                            // An empty body only shows a toast; neither onGetInfoSuccess nor
                            // onGetInfoFail runs.
                            Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                                // Success needs a parsed envelope with errCode exactly "00";
                                // otherwise the else branch builds a message.
                                if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                                    String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), model.getDesKey(), null);
                                    Logger.t("reqData").json(reqData);
                                    TradeDetial tradeData = Convert.fromJson(reqData, TradeDetial.class);
                                    callback.onGetInfoSuccess(tradeData);
                                } else {
                                    // A null envelope or a null errMsg both become the generic
                                    // network message, so startsWith below never sees null.
                                    String errMsg = responseModel == null || responseModel.getErrMsg() == null ? "请检查网络连接~" : responseModel.getErrMsg();
                                    // On the other-device login message, application and
                                    // navigation state are cleared and onGetInfoFail is skipped.
                                    if (errMsg.startsWith("您的账号已在其他设备登录")) {
                                        ToastUtils.showShortToast(activity, errMsg);
                                        XApplication.getInstance().clear();
                                        NavigationController.getInstance().clear();
                                    } else  callback.onGetInfoFail(errMsg);
                                }
                            } catch (JsonIOException e) {
                                // Gson errors in the envelope or decrypted payload are reported as
                                // the generic failure.
                                e.printStackTrace();
                                callback.onGetInfoFail("请检查网络连接~");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                callback.onGetInfoFail("请检查网络连接~");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The error is logged through Logger, then the generic failure message
                        // reaches the callback.
                        Logger.e("onError = " + e);
                        callback.onGetInfoFail("请检查网络连接~");
                    }
                });
    }
}
