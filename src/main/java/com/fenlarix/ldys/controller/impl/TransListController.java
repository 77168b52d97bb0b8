/*
 * Fetches one page of the merchant's transaction records from the payment server and passes the
 * parsed result to a caller-supplied callback. getTransList puts the query fields in a map, and
 * RequestParamsUtil turns them into a signed, encrypted RequestModel using the session's MAC and
 * DES keys. OkGo then sends a GET to the shared MPOS endpoint, naming the ORDER_QUERY_NEW
 * interface. On error code "00" the reply's payload is decrypted and parsed into a TradeList; any
 * other reply goes to the failure callback, or clears app-wide state when the message starts with
 * the logged-in-elsewhere text.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.ITransListController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.model.TradeList;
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

public class TransListController implements ITransListController {
    /**
     * Used as the context for toasts and for the request callback, and kept for as long as this
     * controller lives.
     */
    private Activity activity;
    /**
     * Receives either the parsed list or a user-facing error message for each request.
     */
    private TransListCallback callback;

    public TransListController (Activity activity,TransListCallback callback){
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public void getTransList(final LoginModel loginModel, String transDate, String queryStatus, int currentPage, int pageSize) {
        // These fields are sealed into requestData by genRequestData, and customerNo is also sent
        // again as its own parameter.
        Map<String,Object> requestData = new HashMap<String,Object>();
        requestData.put("customerNo", loginModel.getCustomerNo());
        requestData.put("version", AppUtils.getAppVersion());
        // The company number is a fixed value rather than one taken from loginModel.
        requestData.put("companyNo", "UMF");
        // transDate and queryStatus are passed through without any check.
        requestData.put("transDate", transDate);
        requestData.put("status", queryStatus);
        // This controller keeps no page state, so the caller has to track which page to ask for
        // next.
        requestData.put("currentPage", currentPage);
        requestData.put("pageSize", pageSize);
        // loginModel must already hold both session keys, because the MAC and the payload
        // encryption both depend on them.
        final RequestModel requestModel = RequestParamsUtil.genRequestData(requestData,loginModel.getMacKey(),loginModel.getDesKey());
        // Tagging the request with this controller lets OkGo cancel its pending calls by tag;
        // transInterface selects which operation the shared MPOS URL runs.
        OkGo.get(UrlConstants.getMPOSUrl()).tag(this)
                .params("customerNo",loginModel.getCustomerNo())
                .params("companyNo",requestModel.getCompanyNo())
                .params("cid", requestModel.getCid())
                .params("version", requestModel.getVersion())
                .params("mac", requestModel.getMac())
                .params("requestData", requestModel.getRequestData())
                .params("MacKey",loginModel.getMacKey())
                .params("DataKey", loginModel.getDesKey())
                .params("transInterface", "ORDER_QUERY_NEW")
                .execute(new DialogCallback(activity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // When the body is empty, only a toast asking the user to check the
                        // network and log in again is shown, and no callback method runs.
                        if (TextUtils.isEmpty(s)){
                            Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                ResponseModel resp = Convert.fromJson(s, ResponseModel.class);
                                // "00" is the success code; a null envelope falls to the error
                                // branch.
                                if (resp != null && "00".equals(resp.getErrCode())){
                                    // Decrypts the envelope's responseData with the session DES
                                    // key to get the TradeList JSON.
                                    String reqData = RequestParamsUtil.parseResponseData(resp.getResponseData(), loginModel.getDesKey(), null);
                                    Logger.t("reqData").json(reqData);
                                    TradeList tradeList = Convert.fromJson(reqData,TradeList.class);
                                    callback.onGetTransListSuccess(tradeList);
                                } else {
                                    // A missing envelope or a missing errMsg both become the
                                    // generic network message, so errMsg is never null below. For
                                    // example, errCode "99" with no errMsg yields the default.
                                    String errMsg = resp == null || resp.getErrMsg() == null ? "请检查网络连接~" : resp.getErrMsg();
                                    // A message starting with the logged-in-elsewhere text is
                                    // shown as a toast, and app data and navigation state are then
                                    // cleared; the callback is not told.
                                    if (errMsg.startsWith("您的账号已在其他设备登录")){
                                        ToastUtils.showShortToast(activity,errMsg);
                                        //清空数据
                                        XApplication.getInstance().clear();
                                        NavigationController.getInstance().clear();
                                    } else {
                                        callback.onGetTransListFail(errMsg);
                                    }
                                }
                            } catch (JsonIOException e) {
                                // Malformed JSON in either the envelope or the decrypted payload
                                // ends up here and is reported as a network problem.
                                e.printStackTrace();
                                callback.onGetTransListFail("请检查网络连接~");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                callback.onGetTransListFail("请检查网络连接~");
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base DialogCallback error handling runs before the failure is
                        // reported.
                        super.onError(call, response, e);
                        Logger.e("onError = " + e);
                        // Transport failures all get the same generic message, so the callback
                        // cannot tell their causes apart.
                        callback.onGetTransListFail("请检查网络连接~");
                    }

                });

    }
    @Override
    public void getAuditData(LoginModel loginModel, String transDate, String queryStatus, int currentPage, int pageSize) {

    }
}
