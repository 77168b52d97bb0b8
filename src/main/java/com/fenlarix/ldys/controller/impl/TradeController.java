/*
 * Links a trade screen to the Bluetooth POS layer and to two backend queries. Device actions such
 * as scan, connect, swipe, PIN block, work keys and disconnect pass straight to the DeviceManager
 * instance. Its events come back through the two listener fields that registerPosListener hands to
 * DeviceManager, and those fields forward them to the screen's listeners. pospGetCardBin sends a
 * form-pair request through UmpHttpController and answers through netListener and
 * GetCardBinCallBack. queryCardConfirm posts an encrypted PURCHASE_PRE_CHECK request via OkGo and
 * answers through QueryCardConfirmCallBack. POS sign-in results do not go to a listener; they go
 * to the activity itself.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.activity.TradeActivity;
import com.fenlarix.ldys.bluetoothdevice.DeviceManager;
import com.fenlarix.ldys.bluetoothdevice.Pos;
import com.fenlarix.ldys.bluetoothdevice.listener.OuterPOSListener;
import com.fenlarix.ldys.controller.ITradeController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.QueryBean;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.utils.AppUtils;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.DialogCallback;
import com.fenlarix.ldys.utils.LogUtils;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.net.HttpManager;
import com.dallanex.upay.net.NetListener;
import com.dallanex.upay.net.UmpHttpController;
import com.dallanex.upay.safeNet.MyConstant;
import com.dallanex.upay.util.HttpDataRecUtil;
import com.dallanex.upay.util.HttpDataReqUtil;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeController implements ITradeController {

    /**
     * Screen-side receivers: Bluetooth scan events go to the first field, device operation events
     * to the third, and the two query callbacks serve queryCardConfirm and pospGetCardBin
     * respectively.
     */
    private ITradeController.BluetoothListener bluetoothScanListener;
    private Activity activity;
    private ITradeController.PosOperateListener mPosOperateListener;
    private DeviceManager deviceManager;
    private ITradeController.QueryCardConfirmCallBack queryCardConfirmCallBack;
    private ITradeController.GetCardBinCallBack getCardBincb;
    private UmpHttpController httpController;//用于查询卡信息的http请求


    public TradeController(Activity activity, ITradeController.BluetoothListener bluetoothListener, ITradeController.PosOperateListener posOperateListener,
                           ITradeController.QueryCardConfirmCallBack callback, ITradeController.GetCardBinCallBack getCardBinCallBack) {
        bluetoothScanListener = bluetoothListener;
        this.activity = activity;
        mPosOperateListener = posOperateListener;
        // DeviceManager is obtained with the application context rather than the activity.
        deviceManager = DeviceManager.getInstance(XApplication.getContext());
        queryCardConfirmCallBack = callback;
        this.getCardBincb = getCardBinCallBack;
        // netListener is a field initializer, and Java runs field initializers before the
        // constructor body, so it is already set when passed here.
        this.httpController = new UmpHttpController(activity, netListener);
    }

    /**
     * 注册POS机蓝牙扫描监听器
     */
    @Override
    public void registerPosListener() {
        // Hands posScanlistener and posConnListener to DeviceManager; this is the step that
        // connects device events to the forwarding listeners below.
        deviceManager.registerCallback(posScanlistener, posConnListener);
    }

    /**
     * 扫描周围的POS机
     */
    @Override
    public void scanBluetooth() {
        // Requests that Bluetooth be switched on when it is off; enable() returns at once rather
        // than waiting for the radio to come up.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) BluetoothAdapter.getDefaultAdapter().enable();
        deviceManager.startDiscoverPos();
    }

    /**
     * 停止扫描POS机
     */
    @Override
    public void stopScanBluetooth() {
        deviceManager.stopScanBluetooth();
    }

    /**
     * 连接POS机
     */
    @Override
    public void connectPos(Pos pos) {
        deviceManager.connectPos(pos);
    }

    /**
     * 刷卡
     */
    @Override
    public void doSwipeCard(Pos pos, String amount, String timeout) {
        deviceManager.doSwipeCard(pos, amount, timeout);
    }

    @Override
    public String onCalPinDes(Pos pos, String pin, String cardNum) {
        // The PIN block is computed by the device for the given POS from the PIN and card number;
        // nothing is cached here.
        String pinBlock = deviceManager.calPinDes(pos, pin, cardNum);
        return pinBlock;
    }

    /**
     * 更新POS机工作密钥
     */
    @Override
    public void updateWorkKey(Pos pos, String pinKey, String tdKey) {
        deviceManager.updateWorkKey(pos, pinKey, tdKey);
    }

    /**
     * POS机断开连接
     */
    @Override
    public void posDisConnect() {
        // Disconnects whichever POS DeviceManager currently holds as its current one, which setPos
        // sets.
        deviceManager.disconnectPos(deviceManager.getCurrPos());
    }

    /**
     * 当前要操作的pos机
     */
    @Override
    public void setPos(Pos pos) {
        deviceManager.setCurrPos(pos);
    }

    /**
     * Shows a progress dialog, then sends funCode 405000 with POSPfunCode USER_GET_CARDBIN; the
     * reply is handled in netListener.
     */
    @Override
    public void pospGetCardBin(String phoneNum, String cardNum) {
        String funCode = "405000";
        httpController.showProgress("正在查询卡信息...", true);
        // When no location address is known, a fixed default place name is sent in place of
        // gpsLocation.
        ArrayList<BasicNameValuePair> reqPairs = HttpDataReqUtil.getReqPairs(funCode, new String[][]{
                // request参数
                // 通用参数
                {"gpsCoordinate", UmpApplication.getInstance().getFormatLocation()},
                // gps位置
                {"gpsLocation", TextUtils.isEmpty(UmpApplication.getInstance().locationAddress) ? "中国北京海淀区" : UmpApplication.getInstance().locationAddress},
                // 用户手机号
                {"mobileId", phoneNum},
                // 固定值为AND
                {"OSType", "AND"},
                // APPTYPE固定值
                {"appType", "ZHC"},
                // 固定值3
                {"clientVersion", "3"},
                {"SessionID", MyConstant.SESSIONID},
                {"POSPfunCode", "USER_GET_CARDBIN"},

                {"BANK_CARD_NO", cardNum},
        });

        // 25: 查询卡BIN请求
        httpController.httpRequest(25, reqPairs);
    }

    /**
     * Pre-checks a purchase by encrypting customer, card number, card media and type code, goods
     * and amount with the login keys.
     */
    @Override
    public void queryCardConfirm(LoginModel loginModel, Consumption consumption) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("customerNo", loginModel.getCustomerNo());
        requestData.put("version", AppUtils.getAppVersion());
        // companyNo here is a fixed literal inside the encrypted payload, while the outer
        // companyNo parameter comes from the generated RequestModel.
        requestData.put("companyNo", "UMF");
        requestData.put("pan", consumption.getPan());
        requestData.put("cardMedia", consumption.getCardType());
        requestData.put("cardType", consumption.getCardTypeCode());
        requestData.put("purchaseGoods", consumption.getPurchaseGoods());
        requestData.put("amount", consumption.getAmount());

        RequestModel requestModel = RequestParamsUtil.genRequestData(requestData, loginModel.getMacKey(), loginModel.getDesKey());
        OkGo.<String>post(UrlConstants.getMPOSUrl())
                .tag(this)
                .params("customerNo", loginModel.getCustomerNo())
                .params("companyNo", requestModel.getCompanyNo())
                .params("cid", requestModel.getCid())
                .params("version", requestModel.getVersion())
                .params("mac", requestModel.getMac())
                .params("requestData", requestModel.getRequestData())
                .params("MacKey", loginModel.getMacKey())
                .params("DataKey", loginModel.getDesKey())
                .params("transInterface", "PURCHASE_PRE_CHECK")
                .execute(new DialogCallback(activity) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        /**
                         * 解密请求返回参数
                         */
                        if (TextUtils.isEmpty(s)) {
                            // An empty body only shows a toast; neither onQuerySuccess nor
                            // onQueryFail runs.
                            Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                                // Success needs a parsed envelope with errCode exactly "00"; a
                                // null envelope goes to onQueryFail with the generic message.
                                if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                                    String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), loginModel.getDesKey(), null);
                                    Logger.t("reqData").json(reqData);
                                    // The decrypted payload supplies three values. The phone
                                    // number and the SMS flag are written into the caller's
                                    // Consumption below, and isAuth goes to the callback.
                                    QueryBean query = Convert.fromJson(reqData, QueryBean.class);
                                    // 保存手机号
                                    consumption.setCardPhoneNum(query.getPhoneNo());
                                    // 保存是否发送短信标示
                                    consumption.setIsSendSms(query.getIsSendMessage());
                                    // The Consumption updates happen first, so the caller can read
                                    // the phone and SMS flag from consumption inside
                                    // onQuerySuccess.
                                    queryCardConfirmCallBack.onQuerySuccess(query.getIsAuth());
                                } else {
                                    // Unlike the sign-in and order-detail flows there is no
                                    // other-device login check; the server message goes straight
                                    // to onQueryFail.
                                    queryCardConfirmCallBack.onQueryFail(responseModel == null ? "请检查网络连接~" : responseModel.getErrMsg());
                                }
                            } catch (JsonIOException e) {
                                // Gson errors in the envelope or payload become the generic
                                // failure message.
                                e.printStackTrace();
                                queryCardConfirmCallBack.onQueryFail("请检查网络连接~");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                queryCardConfirmCallBack.onQueryFail("请检查网络连接~");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super runs first so DialogCallback can do its own error handling before
                        // onQueryFail.
                        super.onError(call, response, e);
                        System.out.println("onError = " + e);
                        queryCardConfirmCallBack.onQueryFail("请检查网络连接~");
                    }
                });
    }

    /**
     * 蓝牙扫描监听器
     * 包括扫描POS设备的操作返回
     */
    OuterPOSListener.BluetoothListener posScanlistener = new OuterPOSListener.BluetoothListener() {
        @Override
        public void onBtOpen() {
            // Each Bluetooth event from DeviceManager is forwarded unchanged to the screen's
            // BluetoothListener.
            bluetoothScanListener.onBtOpen();
        }

        @Override
        public void onBtClosed() {
            bluetoothScanListener.onBtClosed();

        }

        @Override
        public void onFonudPOSDevice(Pos pos) {
            bluetoothScanListener.onFonudPOSDevice(pos);
        }

        @Override
        public void onBtDiscoveryFinish() {
            bluetoothScanListener.onBtDiscoveryFinish();
        }
    };


    /**
     * POS设备操作监听器
     * 刷卡</br>
     * 改变密钥</br>
     * 计算PinBlock</br>
     * ……</br>
     */
    OuterPOSListener.POSListener posConnListener = new OuterPOSListener.POSListener() {

        @Override
        public void onPosConnect(boolean isSuccess, Pos pos) {
            // The connection result is split into separate success and fail calls on the screen's
            // listener.
            if (isSuccess) {
                mPosOperateListener.onPosConnectSuccess(pos);
            } else {
                mPosOperateListener.onPosConnectFail(pos);
            }

        }

        // Casts the activity to TradeActivity, so a controller built with any other Activity
        // throws ClassCastException when a sign-in event arrives.
        @Override
        public void onPosSignIn(boolean isSuccess, Pos pos) {
            // 交由页面根据签到结果处理刷卡
            ((TradeActivity) activity).handlerSwipeCard(isSuccess, pos);

        }

        /**
         * 修改握手密钥、工作密钥等回调
         */
        @Override
        public void onLoadMainkey(Boolean isSuc) {
        }

        @Override
        public void onSwipeCardInfo(Consumption consumption, Pos pos) {
            // 刷卡成功返回数据
            mPosOperateListener.onSwiperInfo(consumption, pos);
        }

        @Override
        public void onUpdaterompt(String prompt) {
            // 提示信息(刷卡失败等)
            mPosOperateListener.onUpdaterompt(prompt);
        }

        @Override
        public void onError(String error, Pos pos) {
            // 设备异常回调
            mPosOperateListener.onError(error, pos);
        }

        @Override
        public void onPaymentLimit(String paymentLimit, Pos pos) {
            // 超过交易限额
            mPosOperateListener.onPaymentLimit(paymentLimit, pos);
        }
    };
    //查询卡组织信息
    NetListener netListener = new NetListener() {
        @Override
        public void onRequestFailure(HttpManager.QueuedRequest request) {
            // Both reply paths close the progress dialog opened in pospGetCardBin before calling
            // back.
            httpController.closeWaiteDialog();
            LogUtils.d("onRequest_Failure1 " + request.toString());
            // 查询卡组织失败，走手输卡号回调
            getCardBincb.onFail();
        }

        @Override
        public void onRequestSuccess(HttpManager.QueuedRequest request) {
            httpController.closeWaiteDialog();
            LogUtils.d("onRequest_Success" + request.toString());
            // request.result is cast to String, and its XML is flattened into a map of tag names
            // to values.
            String result = (String) request.result;
            Map<String, String> resultMap = HttpDataRecUtil.xmlDataToMap(result);
            String retCode = resultMap.get("retCode");
            // Only retCode "0000" counts as success; a missing retCode gives null and also goes to
            // onFail.
            if ("0000".equals(retCode)) {
                // The request id is the 25 passed to httpRequest in pospGetCardBin, and it must
                // match the case label below.
                switch (request.requestId) {
                    // 查询卡BIN请求
                    case 25: {
                        // cardType is passed on its own and also inside the JSON string with
                        // bankType and bankName. A field absent from the reply is left out,
                        // because JSONObject.put with a null value removes the key.
                        String cardType = resultMap.get("cardType");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("bankType", resultMap.get("bankType"));
                            jsonObject.put("bankName", resultMap.get("bankName"));
                            jsonObject.put("cardType", resultMap.get("cardType"));
                        } catch (JSONException e) {
                            // 异常走手填卡号流程
                            getCardBincb.onFail();
                        }
                        String cardBin = jsonObject.toString();
                        getCardBincb.onSuccess(cardType, cardBin);
                        break;
                    }
                    // Successful replies with any other request id produce no callback.
                    default:
                        break;
                }
            } else {
                // A non-success retCode sends the flow to manual card-number entry.
                getCardBincb.onFail();
            }
        }

    };
}
