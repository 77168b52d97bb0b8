/*
 * Queries and unbinds the POS terminals tied to a customer through the MPOS endpoint, reporting
 * results to a DeviceManagerCallback. Both methods build a field map and pass it, with the session
 * MacKey and DesKey, to RequestParamsUtil.genRequestData. They then send a GET that differs only
 * in transInterface (POS_QUERY or POS_UNBIND) and in the extra posSn field. getDeviceInfo decodes
 * the reply into a DeviceModel and treats a signed-in-elsewhere message as a forced logout.
 * unBindDevice only checks the error code and passes the server message straight to the callback.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.IDeviceManagerController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.DeviceModel;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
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

public class DeviceManagerController implements IDeviceManagerController {

    /**
     * Both requests report to the same callback. They use this activity for toasts and as the
     * DialogCallback argument.
     */
    private Activity activity;
    private DeviceManagerCallback deviceManagerCallback;

    public DeviceManagerController(Activity activity, DeviceManagerCallback deviceManagerCallback) {
        this.activity = activity;
        this.deviceManagerCallback = deviceManagerCallback;
    }

    @Override
    public void getDeviceInfo(LoginModel loginModel) {
        Map<String, Object> map = new HashMap<>();
        map.put("customerNo", loginModel.getCustomerNo());
        // genRequestData derives companyNo, cid, version, mac and requestData from this one-entry
        // map and the session keys. The same customer number is repeated in plain as the
        // customerNo parameter.
        RequestModel requestData = RequestParamsUtil.genRequestData(map, loginModel.getMacKey(), loginModel.getDesKey());
        OkGo.get(UrlConstants.getMPOSUrl()).tag(this).params("customerNo", loginModel.getCustomerNo()).params("companyNo", requestData.getCompanyNo())
                .params("cid", requestData.getCid()).params("version", requestData.getVersion()).params("mac", requestData.getMac())
                .params("requestData", requestData.getRequestData()).params("MacKey", loginModel.getMacKey()).params("DataKey", loginModel.getDesKey())
                .params("transInterface", "POS_QUERY").execute(new DialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // An empty body only shows a toast. onGetInfoFail is not called, so a caller
                // waiting on it gets no result.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    ResponseModel respModel = Convert.fromJson(s, ResponseModel.class);
                    // Any errCode other than "00", or a null model, is a failure. errMsg defaults
                    // to the generic network text when the model or its message is null, which
                    // keeps startsWith from receiving null.
                    if (respModel == null || !"00".equals(respModel.getErrCode())) {
                        String errMsg = respModel == null || respModel.getErrMsg() == null ? "请检查网络连接~" : respModel.getErrMsg();
                        // A message with this prefix means the account is signed in on another
                        // device. The toast shows it, then application-wide storage and navigation
                        // state are cleared, and onGetInfoFail is skipped.
                        if (errMsg.startsWith("您的账号已在其他设备登录")) {
                            ToastUtils.showShortToast(activity, errMsg);
                            XApplication.getInstance().clear();
                            NavigationController.getInstance().clear();
                        } else {
                            deviceManagerCallback.onGetInfoFail(errMsg);
                        }
                        return;
                    }
                    // responseData is decoded with the session DesKey into JSON text, which Gson
                    // maps onto DeviceModel. The reqData logger tag labels the decoded reply.
                    String reqData = RequestParamsUtil.parseResponseData(respModel.getResponseData(), loginModel.getDesKey(), null);
                    Logger.t("reqData").json(reqData);
                    DeviceModel deviceModel = Convert.fromJson(reqData, DeviceModel.class);
                    deviceManagerCallback.onGetInfoSuccess(deviceModel);
                } catch (JsonIOException e) {
                    e.printStackTrace();
                    deviceManagerCallback.onGetInfoFail("请检查网络连接~");
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    deviceManagerCallback.onGetInfoFail("请检查网络连接~");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.e("onError = " + e);
                deviceManagerCallback.onGetInfoFail("请检查网络连接~");
            }
        });
    }

    @Override
    public void unBindDevice(LoginModel loginModel, String bindPosName) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("customerNo", loginModel.getCustomerNo());
        // posSn carries the value passed in as bindPosName. It travels only inside the generated
        // requestData, not as a separate query parameter.
        map.put("posSn", bindPosName);
        RequestModel requestData = RequestParamsUtil.genRequestData(map, loginModel.getMacKey(), loginModel.getDesKey());
        OkGo.get(UrlConstants.getMPOSUrl()).tag(this).params("customerNo", loginModel.getCustomerNo()).params("companyNo", requestData.getCompanyNo())
                .params("cid", requestData.getCid()).params("version", requestData.getVersion()).params("mac", requestData.getMac())
                .params("requestData", requestData.getRequestData()).params("MacKey", loginModel.getMacKey()).params("DataKey", loginModel.getDesKey())
                .params("transInterface", "POS_UNBIND").execute(new DialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    ResponseModel respModel = Convert.fromJson(s, ResponseModel.class);
                    if (respModel == null || !"00".equals(respModel.getErrCode())) {
                        // There is no signed-in-elsewhere check here, unlike getDeviceInfo. The
                        // server's errMsg is passed to unBindDeviceFail as it is, and a null model
                        // maps to the generic network text.
                        deviceManagerCallback.unBindDeviceFail(respModel == null ? "请检查网络连接~" : respModel.getErrMsg());
                        return;
                    }
                    // The reply is still decoded and logged, but success depends only on errCode
                    // "00". The decoded text is not handed to the callback.
                    String reqData = RequestParamsUtil.parseResponseData(respModel.getResponseData(), loginModel.getDesKey(), null);
                    Logger.t("reqData").json(reqData);
                    deviceManagerCallback.unBindDeviceSuccess();
                } catch (JsonIOException e) {
                    e.printStackTrace();
                    deviceManagerCallback.unBindDeviceFail("请检查网络连接~");
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    deviceManagerCallback.unBindDeviceFail("请检查网络连接~");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport errors run the base callback's handling, are logged, and then report
                // the generic network message through unBindDeviceFail.
                super.onError(call, response, e);
                Logger.e("onError = " + e);
                deviceManagerCallback.unBindDeviceFail("请检查网络连接~");
            }
        });
    }
}
