/*
 * Fetches one page of bank branches, filtered by bank code, branch name and city, for choosing a
 * settlement bank. The filters and paging values are built into a RequestModel and sent as a GET
 * to the MPOS URL under BANK_INFO_QUERY. A "00" reply is decoded with the session DES key, and its
 * "list" member is converted to a Map. That Map is stored in the app-wide XApplication store under
 * "SettleBankList" and then handed to BankListCallback. Parse errors and server errors are
 * reported through onGetBankListFail.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.IBankListController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.utils.AppUtils;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.DialogCallback;
import com.fenlarix.ldys.utils.JacsonUtils;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.fenlarix.ldys.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BankListController implements IBankListController {

    private Activity activity;
    private BankListCallback callback;

    public BankListController(Activity activity, BankListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void getBankList(LoginModel loginModel, String bankCode, String bankName, String cityCode, int currentPage, int pageSize) {

        final String desKey = loginModel.getDesKey();
        final String macKey = loginModel.getMacKey();
        final String transInterface = "BANK_INFO_QUERY";
        String companyNo = "UMF";

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("customerNo", loginModel.getCustomerNo());
        requestMap.put("version", AppUtils.getAppVersion());
        requestMap.put("companyNo", companyNo);
        requestMap.put("bankCode", bankCode);
        requestMap.put("city", cityCode);
        requestMap.put("openBankName", bankName);
        requestMap.put("currentPage", currentPage);
        requestMap.put("pageSize", pageSize);

        RequestModel requestModel = RequestParamsUtil.genRequestData(requestMap, macKey, desKey);
        // Unlike the other requests in this document, this is a GET, so OkGo sends the parameters
        // in the URL query string.
        GetRequest getRequest = OkGo.<String>get(UrlConstants.getMPOSUrl())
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
        getRequest.execute(new DialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    // An empty body only shows a toast; the callback is not called.
                    Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                        if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                            String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), desKey, null);
                            Logger.t("reqData").json(reqData);

                            JsonParser parser = new JsonParser();  //创建JSON解析器
                            // The decoded payload is parsed as a generic JSON tree, because only
                            // its "list" member is needed.
                            JsonObject returnData = parser.parse(reqData).getAsJsonObject();

                            if (returnData != null) {
                                System.out.println("returnData = " + returnData);

                                // The "list" element is serialised back to text and read again
                                // with Jackson into a HashMap; a reply without "list" does not
                                // reach the callback.
                                String bankListStr = returnData.get("list").toString();
                                Map bankListMap = JacsonUtils.json2T(bankListStr, HashMap.class);
                                // The map is stored app-wide before the callback runs, so code
                                // reached from the callback can already read "SettleBankList".
                                XApplication.getInstance().put("SettleBankList", bankListMap);
                                callback.onGetBankListSuccess(bankListMap);
                            } else {
                                // When the message says the account is logged in on another
                                // device, the app-wide store and the navigation stack are cleared
                                // after the toast, and no fail callback is sent.
                                if (responseModel.getErrMsg().startsWith("您的账号已在其他设备登录")) {
                                    ToastUtils.showShortToast(activity, responseModel.getErrMsg());
                                    XApplication.getInstance().clear();
                                    NavigationController.getInstance().clear();
                                } else {
                                    callback.onGetBankListFail("数据解析异常");
                                }
                            }
                        } else {
                            // Failures here use the data-parse text instead of the network text
                            // that the other controllers use.
                            callback.onGetBankListFail(responseModel == null ? "数据解析异常" : responseModel.getErrMsg());
                        }
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                        callback.onGetBankListFail("数据解析异常");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callback.onGetBankListFail("数据解析异常");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Errors are logged through Logger here rather than System.out.
                Logger.e("onError = " + e);
                callback.onGetBankListFail("请检查网络连接~");

            }
        });
    }
}
