/*
 * Submits a card purchase to the MPOS endpoint and reports either a TradeResult or a failure
 * message with an error code to an UnifiedOrderCallback. doUnifiedOrder copies the card, terminal
 * and amount data from a Consumption into a field map and turns it into request fields with the
 * session keys. It then POSTs them with transInterface PURCHASE, together with the file at
 * signaturePath. The reply is decoded with the session DesKey. Server rejections pass the server's
 * errCode through, while local and transport failures use "01".
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.IPayController;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.model.TradeResult;
import com.fenlarix.ldys.utils.AppUtils;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.DialogCallback;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PayController implements IPayController {

    private Activity activity;
    private UnifiedOrderCallback unifiedOrderCallback;

    public PayController(Activity activity, UnifiedOrderCallback unifiedOrderCallback) {
        this.activity = activity;
        this.unifiedOrderCallback = unifiedOrderCallback;
    }

    @Override
    public void doUnifiedOrder(LoginModel loginModel, Consumption consumption, String signaturePath) {
        // This map is the payload given to genRequestData. The companyNo "UMF" and the app version
        // set here live inside that payload, separate from the companyNo and version parameters
        // that the generator returns.
        Map<String, Object> map = new HashMap<>();
        map.put("customerNo", loginModel.getCustomerNo());
        map.put("version", AppUtils.getAppVersion());
        map.put("companyNo", "UMF");
        // posCati and psamId are always sent as empty strings.
        map.put("posCati", "");
        map.put("purchaseType", consumption.getPurchaseType());
        map.put("posSn", consumption.getTerminalSn());
        map.put("psamId", "");
        map.put("field59", consumption.getField59());
        map.put("field17", consumption.getField17());
        map.put("cardMedia", consumption.getCardType());
        map.put("cardType", consumption.getCardTypeCode());
        map.put("cardBin", consumption.getCardBin());
        map.put("pan", consumption.getPan());
        // track1 and track3 are added only when non-empty. track2 is always added, even when it is
        // null.
        if (!TextUtils.isEmpty(consumption.getTrack1())) {
            map.put("track1", consumption.getTrack1());
        }
        map.put("track2", consumption.getTrack2());
        if (!TextUtils.isEmpty(consumption.getTrack3())) {
            map.put("track3", consumption.getTrack3());
        }
        map.put("pin", consumption.getPin());
        // The currency is fixed to CNY, and the amount that follows is converted from yuan to
        // cents by rounding. "12.34" gives 1234.0, which becomes 1234. "0.1" gives
        // 10.000000000000002, which rounds to 10. A null or non-numeric amount throws before any
        // request is sent. Values above 21474836.47 yuan do not fit once the rounded long is
        // narrowed to int.
        map.put("currency_type", "CNY");
        // 金额由元转换为分
        map.put("amount", String.valueOf((int) Math.round(Double.parseDouble(consumption.getAmount()) * 100)));
        map.put("cardSequenceNo", consumption.getIcCardSn());
        map.put("icSystemRelated", consumption.getIc55());
        map.put("dateExpiration", consumption.getCardExpDate());
        map.put("location", consumption.getLocation());

        RequestModel requestData = RequestParamsUtil.genRequestData(map, loginModel.getMacKey(), loginModel.getDesKey());
        // Passing a File as the sign parameter makes OkGo send a multipart POST. A null
        // signaturePath makes the File constructor throw before the request goes out.
        OkGo.post(UrlConstants.getMPOSUrl())
                .tag(this).params("customerNo", loginModel.getCustomerNo())
                .params("companyNo", requestData.getCompanyNo())
                .params("cid", requestData.getCid())
                .params("version", requestData.getVersion())
                .params("mac", requestData.getMac())
                .params("requestData", requestData.getRequestData())
                .params("MacKey", loginModel.getMacKey())
                .params("DataKey", loginModel.getDesKey())
                .params("transInterface", "PURCHASE")
                .params("sign", new File(signaturePath))
                .execute(new DialogCallback(activity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An empty body only shows a toast, and ondoUnifiedOrderFail is not
                        // called.
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            ResponseModel respModel = Convert.fromJson(s, ResponseModel.class);
                            if (respModel == null || !"00".equals(respModel.getErrCode())) {
                                // Server rejections forward the server's errMsg and errCode. A
                                // null model maps to the generic network text with code "01".
                                unifiedOrderCallback.ondoUnifiedOrderFail(respModel == null ? "请检查网络连接~" : respModel.getErrMsg(), respModel == null ? "01" : respModel.getErrCode());
                                return;
                            }
                            // The decoded JSON is mapped onto TradeResult, which goes to
                            // onUnifiedOrderSuccess unchanged.
                            String reqData = RequestParamsUtil.parseResponseData(respModel.getResponseData(), loginModel.getDesKey(), null);
                            Logger.t("reqData").json(reqData);
                            TradeResult tradeResult = Convert.fromJson(reqData, TradeResult.class);
                            unifiedOrderCallback.onUnifiedOrderSuccess(tradeResult);
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                            unifiedOrderCallback.ondoUnifiedOrderFail("请检查网络连接~", "01");
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            unifiedOrderCallback.ondoUnifiedOrderFail("请检查网络连接~", "01");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Transport errors run the base handling and print to standard output
                        // rather than the Logger. They then report the generic message with code
                        // "01".
                        super.onError(call, response, e);
                        System.out.println("onError = " + e);
                        unifiedOrderCallback.ondoUnifiedOrderFail("请检查网络连接~", "01");
                    }
                });
    }
}
