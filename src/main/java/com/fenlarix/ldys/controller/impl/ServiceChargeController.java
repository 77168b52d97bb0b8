/*
 * Fetches the customer's service-charge list from the server and hands it to a
 * ServiceChargeCallBack. getChargeBackList builds the request envelope from the customer number,
 * app version, a fixed company code and the login's keys, and sends it as a SERVICE_CHARGE call.
 * On errCode 00 the decoded reply is read as a JSON object, and its list field is turned into
 * ServiceChargeModel objects for onChargeBackSuccess. Other replies, Gson parse failures and
 * transport errors go to onFail.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fenlarix.ldys.controller.IServiceChargeController;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.model.ServiceChargeModel;
import com.fenlarix.ldys.utils.AppUtils;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.DialogCallback;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceChargeController implements IServiceChargeController {
    private Activity mActivity;
    /**
     * Receives either the parsed list or a failure message for each request.
     */
    private ServiceChargeCallBack mCallback;

    public ServiceChargeController(Activity activity, ServiceChargeCallBack serviceChargeCallBack) {
        mActivity = activity;
        mCallback = serviceChargeCallBack;
    }

    @Override
    public void getChargeBackList(LoginModel loginModel) {
        Map<String, Object> request = new HashMap<>();
        request.put("customerNo", loginModel.getCustomerNo());
        request.put("version", AppUtils.getAppVersion());
        request.put("companyNo", "UMF");
        final RequestModel requestModel = RequestParamsUtil.genRequestData(request, loginModel.getMacKey(), loginModel.getDesKey());
        // The envelope fields go out as query parameters with transInterface SERVICE_CHARGE,
        // tagged with this controller.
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
                .params("transInterface", "SERVICE_CHARGE")
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An empty reply only shows a toast, and the callback is not called.
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(mActivity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                                if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                                    // The response data is decoded with the same DES key that
                                    // built the request.
                                    String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), loginModel.getDesKey(), null);
                                    // list stays empty if the decoded data is not a JSON object or
                                    // has no list field. That JSONException is only printed, and
                                    // the empty string is then handed to Convert.fromJson.
                                    String list = "";
                                    try {
                                        JSONObject jsonObject = new JSONObject(reqData);
                                        // getString returns the array's JSON text, which Gson
                                        // parses separately below.
                                        list = jsonObject.getString("list");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Logger.t("reqData").json(reqData);
                                    // The anonymous TypeToken subclass keeps the element type
                                    // List<ServiceChargeModel> at runtime, so Gson builds
                                    // ServiceChargeModel items rather than generic maps.
                                    List<ServiceChargeModel> serviceChargeModelList = Convert.fromJson(list, new TypeToken<List<ServiceChargeModel>>() {
                                    }.getType());
                                    mCallback.onChargeBackSuccess(serviceChargeModelList);
                                } else {
                                    // A null model gives the network-check message. Otherwise the
                                    // server's errMsg is passed through unchanged, even when it is
                                    // null.
                                    mCallback.onFail(responseModel == null ? "请检查网络连接~" : responseModel.getErrMsg());
                                }
                            } catch (JsonIOException e) {
                                e.printStackTrace();
                                // Malformed JSON in the outer reply or in the list text ends here
                                // as the network-check failure.
                                mCallback.onFail("请检查网络连接~");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                mCallback.onFail("请检查网络连接~");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // After the parent dialog handler runs, any transport error becomes the
                        // network-check failure.
                        super.onError(call, response, e);
                        Logger.e("onError = " + e);
                        mCallback.onFail("请检查网络连接~");
                    }
                });
    }
}
