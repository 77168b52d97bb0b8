/*
 * Connects a Bluetooth card-reader manager to a binding screen and sends the bind request to the
 * server. The constructor stores the activity, a Bluetooth listener and a bind callback, and
 * fetches the shared DeviceManager. registerPosListener hands the manager two adapters: one passes
 * every Bluetooth event unchanged to the supplied listener, and the other reacts to failed
 * connections and key-loading results. scanBluetooth turns the adapter on if needed and starts
 * discovery. bindDevice sends the customer number, device serial and MAC to the server, decodes
 * the reply and reports the returned key or an error through the bind callback.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.activity.PosBindActivity;
import com.fenlarix.ldys.bluetoothdevice.DeviceManager;
import com.fenlarix.ldys.bluetoothdevice.Pos;
import com.fenlarix.ldys.bluetoothdevice.listener.OuterPOSListener;
import com.fenlarix.ldys.controller.IPosBindController;
import com.fenlarix.ldys.controller.ITradeController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.model.SignUpModel;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.DialogCallback;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.fenlarix.ldys.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PosBindController implements IPosBindController {

    /**
     * Receives the forwarded Bluetooth events. Each forwarding method below calls it directly,
     * with no null check.
     */
    private ITradeController.BluetoothListener mBluetoothListener;
    /**
     * Receives the outcome of bindDevice only. Neither device adapter below calls it.
     */
    private PosBindCallback posBindCallback;
    /**
     * Adapter given to DeviceManager in registerPosListener. Each of its four methods passes the
     * event straight on to mBluetoothListener, so the screen learns when the adapter turns on or
     * off, when each reader is found and when discovery ends.
     */
    OuterPOSListener.BluetoothListener bluetoothListener = new OuterPOSListener.BluetoothListener() {
        @Override
        public void onBtOpen() {
            mBluetoothListener.onBtOpen();
        }

        @Override
        public void onBtClosed() {
            mBluetoothListener.onBtClosed();
        }

        @Override
        public void onFonudPOSDevice(Pos pos) {
            mBluetoothListener.onFonudPOSDevice(pos);
        }

        @Override
        public void onBtDiscoveryFinish() {
            mBluetoothListener.onBtDiscoveryFinish();
        }
    };
    /**
     * Device-event adapter registered together with bluetoothListener. It acts on only two events:
     * a failed connection, shown as a short toast, and the main-key loading result. Sign-in,
     * swipe, update, error and limit events are ignored here.
     */
    OuterPOSListener.POSListener callback = new OuterPOSListener.POSListener() {
        @Override
        public void onPosConnect(boolean isConnected, Pos pos) {
            if (!isConnected) {
                ToastUtils.showShortToast(activity, "连接刷卡器失败");
            }
        }

        @Override
        public void onPosSignIn(boolean isSuccess, Pos pos) {

        }

        @Override
        public void onSwipeCardInfo(Consumption consumption, Pos pos) {

        }

        @Override
        public void onUpdaterompt(String s) {

        }

        @Override
        public void onError(String s, Pos pos) {

        }

        @Override
        public void onPaymentLimit(String s, Pos pos) {

        }

        @Override
        public void onLoadMainkey(Boolean aBoolean) {
            // Passes the key-loading result to the activity. The cast means the activity given to
            // the constructor must be a PosBindActivity, or a ClassCastException is thrown when
            // the result arrives.
            Logger.i("装载结果　－－－＞　" + aBoolean);
            ((PosBindActivity)activity).handleMainKey(aBoolean);
        }
    };
    /**
     * Used for the failure toast, the request dialog and the cast in onLoadMainkey.
     */
    private Activity activity;
    private DeviceManager deviceManager;

    public PosBindController(Activity activity, ITradeController.BluetoothListener bluetoothListener, PosBindCallback posBindCallback) {
        this.activity = activity;
        this.posBindCallback = posBindCallback;
        mBluetoothListener = bluetoothListener;
        // The manager is obtained with the application context, not the activity.
        deviceManager = DeviceManager.getInstance(XApplication.getContext());
    }

    /*
        注册蓝牙监听
     */
    @Override
    public void registerPosListener() {
        // Both adapters are registered in one call, and DeviceManager events reach this controller
        // only through them.
        deviceManager.registerCallback(bluetoothListener ,callback);
    }

    @Override
    public void unRegisterPosListener() {
        deviceManager.unregisterCallback(null);
    }

    @Override
    public void scanBluetooth() {
        // If Bluetooth is off, enable() is requested before discovery starts.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        boolean isStart = deviceManager.startDiscoverPos();

        // startDiscoverPos's result is only logged and is not returned to the caller.
        Logger.d("start scan " + isStart);
    }

    @Override
    public void bindDevice(LoginModel loginModel, String bindName, String mac) {
        // These plain fields, together with the login's MAC and DES keys, are what genRequestData
        // turns into the RequestModel envelope used below.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("customerNo", loginModel.getCustomerNo());
        //pos机的sn码
        requestParams.put("posSn", bindName);
        //实体macID
        requestParams.put("mac", mac);
        final RequestModel requestModel = RequestParamsUtil.genRequestData(requestParams, loginModel.getMacKey(), loginModel.getDesKey());
        // The envelope fields travel as query parameters on a GET. transInterface POS_BIND selects
        // the server operation, and tag(this) lets requests be cancelled by this controller as
        // tag.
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
                .params("transInterface", "POS_BIND")
                .execute(new DialogCallback(activity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An empty body shows a toast and calls neither bind callback method, so
                        // the caller gets no result in that case.
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // Both Gson parses are inside this try, so unreadable JSON in the
                            // outer reply or in the decoded data ends in the same network-check
                            // failure instead of an exception.
                            try {
                                ResponseModel responseModel = Convert.fromJson(s, ResponseModel.class);
                                // Only errCode 00 counts as success. The responseData is then
                                // decoded with the login's DES key, mapped to SignUpModel, and its
                                // getmKeyMi value goes to onBindDeviceSuccess.
                                if (responseModel != null && "00".equals(responseModel.getErrCode())) {
                                    String reqData = RequestParamsUtil.parseResponseData(responseModel.getResponseData(), loginModel.getDesKey(), null);
                                    Logger.t("reqData").json(reqData);
                                    SignUpModel signUpModel = Convert.fromJson(reqData, SignUpModel.class);
                                    posBindCallback.onBindDeviceSuccess(signUpModel.getmKeyMi());
                                } else {
                                    // A null model gives the network-check message. Any other code
                                    // passes the server's errMsg through unchanged.
                                    posBindCallback.onBindDeviceFail(responseModel == null ? "请检查网络连接~" : responseModel.getErrMsg());
                                }
                            } catch (JsonIOException e) {
                                e.printStackTrace();
                                posBindCallback.onBindDeviceFail("请检查网络连接~");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                posBindCallback.onBindDeviceFail("请检查网络连接~");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent DialogCallback handler runs first, then the bind callback is
                        // told of a failure.
                        super.onError(call, response, e);
                        Logger.e("onError = " + e);
                        posBindCallback.onBindDeviceFail("请检查网络连接~");
                    }
                });
    }
}
