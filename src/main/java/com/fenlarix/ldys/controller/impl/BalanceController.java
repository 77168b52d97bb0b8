/*
 * Sends a card balance inquiry for the logged-in customer and returns the parsed balance. The card
 * data from Consumption (tracks, PIN, IC data, expiry, terminal serial, location) goes into a map
 * that RequestParamsUtil turns into a RequestModel. That model is posted to the MPOS URL under
 * transInterface BALANCEINQUIRY. A reply with code "00" is decoded with the session DES key and
 * parsed into a BalanceResult for BalanceCallback. Every other outcome reaches onQueryFail with a
 * message.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.IBalanceController;
import com.fenlarix.ldys.model.BalanceResult;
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

public class BalanceController implements IBalanceController {

    /**
     * Used for the DialogCallback and for the toast shown when a reply body is empty.
     */
    private Activity activity;
    private BalanceCallback callback;

    public BalanceController(Activity activity, BalanceCallback callback) {

        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void queryBalance(LoginModel loginModel, Consumption consumption) {

        // Session keys from the login are used both to build the request and to decode the reply.
        final String desKey = loginModel.getDesKey();
        final String macKey = loginModel.getMacKey();
        final String transInterface = "BALANCEINQUIRY";
        String companyNo = "UMF";

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("customerNo", loginModel.getCustomerNo());
        requestMap.put("version", AppUtils.getAppVersion());
        requestMap.put("companyNo", companyNo);
        // posCati and psamId are always sent as empty strings; the terminal is identified only
        // through posSn.
        requestMap.put("posCati", "");
        requestMap.put("posSn", consumption.getTerminalSn());
        requestMap.put("psamId", "");
        requestMap.put("pan", consumption.getPan());
        requestMap.put("track1", consumption.getTrack1());
        requestMap.put("track2", consumption.getTrack2());
        requestMap.put("track3", consumption.getTrack3());
        requestMap.put("pin", consumption.getPin());
        // The currency is fixed; the amount is passed through from Consumption unchanged.
        requestMap.put("currency_type", "CNY");
        requestMap.put("field59", consumption.getField59());
        requestMap.put("amount", consumption.getAmount());
        requestMap.put("cardSequenceNo", consumption.getIcCardSn());
        requestMap.put("icSystemRelated", consumption.getIc55());
        requestMap.put("dateExpiration", consumption.getCardExpDate());
        requestMap.put("location", consumption.getLocation());

        RequestModel requestModel = RequestParamsUtil.genRequestData(requestMap, macKey, desKey);

        // Tagging with this controller lets OkGo cancel its pending requests together.
        PostRequest postRequest = OkGo.<String>post(UrlConstants.getMPOSUrl())
                .tag(this)
                .params("customerNo", loginModel.getCustomerNo())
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
                if (TextUtils.isEmpty(s)) {
                    // An empty body only shows a toast and calls neither callback method.
                    Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                        if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                            String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), desKey, null);
                            Logger.t("reqData").json(reqData);
                            // A second Gson parse turns the decrypted payload into the result; if
                            // it is malformed, the JsonSyntaxException below reports it as a
                            // network failure.
                            BalanceResult balanceResult = Convert.fromJson(reqData, BalanceResult.class);

                            callback.onQuerySuccess(balanceResult);
                        } else {
                            // A null model gets the generic network text; otherwise the server's
                            // own error message is passed on.
                            callback.onQueryFail(responseModel == null ? "请检查网络连接~" : responseModel.getErrMsg());
                        }
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                        callback.onQueryFail("请检查网络连接~");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callback.onQueryFail("请检查网络连接~");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base handling runs first, then the caller is told of the failure.
                super.onError(call, response, e);
                System.out.println("onError = " + e);
                callback.onQueryFail("请检查网络连接~");
            }
        });
    }
}
