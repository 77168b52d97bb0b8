/*
 * Runs one card payment or balance query on a Bluetooth card reader. initData reads the login
 * model and intent extras, then sends a sign-in request; its success callback stores two keys and
 * calls scanDevices. Scanning is allowed only after location permission, GPS and a non-zero
 * location fix are confirmed; a found reader whose name equals the bound posName is connected and
 * its work keys updated, and handlerSwipeCard starts the swipe once the key update succeeds.
 * Swiped card data goes through an optional 6-digit PIN dialog, then pre_trade and post_trade send
 * it to card-bin and confirmation queries, a verification screen, a balance query or the signature
 * screen. The controller callbacks are fields that share the activity's mutable state: mPos,
 * consumption, the keys and locationAddress.
 */
package com.fenlarix.ldys.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.bluetoothdevice.Pos;
import com.fenlarix.ldys.controller.IBalanceController;
import com.fenlarix.ldys.controller.ISignInController;
import com.fenlarix.ldys.controller.ITradeController;
import com.fenlarix.ldys.controller.impl.BalanceController;
import com.fenlarix.ldys.controller.impl.SignInController;
import com.fenlarix.ldys.controller.impl.TradeController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.listener.OnTimerListener;
import com.fenlarix.ldys.model.BalanceResult;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.SignInModel;
import com.fenlarix.ldys.utils.AppUtils;
import com.fenlarix.ldys.utils.CustomCountDownTimer;
import com.fenlarix.ldys.utils.DateUtils;
import com.fenlarix.ldys.utils.DialogUtils;
import com.fenlarix.ldys.utils.StringUtils;
import com.fenlarix.ldys.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.util.GlobalUtil;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.util.Date;

//三步：1.检索设备---
//2，连接设备---
//3,下载密钥----
public class TradeActivity extends BaseActivity {

    @BindView(R.id.activity_trade)
    RelativeLayout activityTrade;

    @BindView(R.id.device_pay_data_close)
    Button closeBtn;

    @BindView(R.id.icon_device)
    TextView iconDevice;
    @BindView(R.id.choose_other)
    TextView chooseOther;

    @BindView(R.id.layout_device_connect)
    RelativeLayout layoutDeviceConnect;

    @BindView(R.id.layout_device_show_card)
    LinearLayout layoutDeviceShowCard;
    @BindView(R.id.layout_device_default)
    LinearLayout layoutDeviceDefault;

    @BindView(R.id.device_typename)
    TextView deviceTypename;

    @BindView(R.id.device_audio_info)
    TextView deviceAudioInfo;

    @BindView(R.id.device_audio_value)
    TextView deviceAudioValue;

    @BindView(R.id.device_bind_label)
    TextView deviceBindLabel;

    @BindView(R.id.device_bind_value)
    TextView deviceBindValue;

    @BindView(R.id.device_connect_msg_title)
    TextView deviceConnectMsgTitle;

    @BindView(R.id.device_connect_msg_content)
    TextView deviceConnectMsgContent;
    @BindView(R.id.device_connect_cancel)
    TextView deviceConnectCancel;
    @BindView(R.id.device_connect_reconnect)
    TextView deviceConnectReconnect;

    @BindView(R.id.device_pay_data_SN)
    TextView showcardSn;

    @BindView(R.id.layout_device_reconnect_search)
    LinearLayout layoutDeviceReconnectSearch;
    @BindView(R.id.dialog_pos_operation)
    FrameLayout dialogPosOperation;
    @BindView(R.id.tv_search_device)
    TextView tvSearchDevice;
    @BindView(R.id.connect_close_tv)
    TextView connectCloseTv;
    @BindView(R.id.image_close)
    ImageView imageClose;
    /**
     * Receives the bluetooth, operation, card-confirm and card-bin callbacks in initData; every
     * reader and card call in this activity goes through it.
     */
    ITradeController iTradeController;

    /**
     * Set only when a scanned device's name matches posName. The reconnect button reuses it to
     * skip scanning, and onBtDiscoveryFinish treats null as "reader not found".
     */
    private Pos mPos;
    /**
     * An 11-second timer with 1-second ticks. connectPos starts it, and connectSuccess and
     * connectFail cancel it.
     */
    private CustomCountDownTimer connectTimer;
    /**
     * True only between connectSuccess and the next connectFail; the timer's finish listener reads
     * it.
     */
    private boolean connectionStatus = false;
    //交易金额，为"0"时表示余额查询
    private String tradeAmountString = "";
    /**
     * The serial of the reader bound to the logged-in account, taken from loginModel.getPosSn().
     * Scanning connects only to a device whose name equals it exactly, and an empty value makes
     * scanDevices show the "bind a device first" panel.
     */
    private String posName;
    private ISignInController iSignInController;
    /**
     * Replaced by each swipe in onSwiperInfo and then filled in step by step (location, field17,
     * PIN, card bin, card type, purchase type) before it is passed to the next screen or to the
     * balance query.
     */
    Consumption consumption;
    LoginModel loginModel;
    private IBalanceController iBalanceController;
    String industryType;    //行业类型
    private boolean isRequested = false;
    /**
     * Read from the "TransType" extra. "02" also allows readers whose name starts with "UR" in
     * onFonudPOSDevice, and "03" sets the purchase type in post_trade.
     */
    private String tradeType;
    /**
     * Captured in scanDevices just before scanning and copied into each swiped Consumption, so the
     * location check and the stored location belong to the same attempt.
     */
    private String locationAddress;

    @Override
    protected int initContentView() {
        return R.layout.activity_trade;
    }

    /**
     * Starts the whole flow. Scanning begins only from doSignInReqSuccess, because the reader's
     * work keys (pinKey, tdKey) must exist before showSwipCard can update them.
     */
    private void fetchTradeSigninParams() {
        iSignInController = new SignInController(this, doSignInReqCallback);
        iSignInController.doSignInReq(loginModel, consumption);
    }

    /**
     * Filled only by doSignInReqSuccess and passed to updateWorkKey in showSwipCard. They stay
     * null until sign-in succeeds.
     */
    private String pinKey;
    private String tdKey;

    @Override
    protected void initData() {
        // loginModel comes from the application-wide store, and the three extras set the amount
        // ("0" means balance query), the industry code used in field17 and purchase goods, and the
        // trade type.
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        tradeAmountString = getIntent().getStringExtra("trans_amount");
        industryType = getIntent().getStringExtra("industryType");
        tradeType = getIntent().getStringExtra("TransType");
        // The controllers and the timer are created before the loginModel null check, so onStop's
        // posDisConnect and initListener still have objects when the activity finishes right away.
        iTradeController = new TradeController(this, bluetoothListener, posOperateListener, queryCardConfirmCallBack, getCardBinCallBack);
        iBalanceController = new BalanceController(this, balanceCallback);
        connectTimer = new CustomCountDownTimer(11 * 1000, 1000);
        if (loginModel == null) {
            ToastUtils.showShortToast(this, "登录数据异常，请重新登陆");
            finish();
        } else {
            posName = loginModel.getPosSn();
            // The reader listener is registered before sign-in, so callbacks are in place by the
            // time the sign-in success handler starts scanning.
            iTradeController.registerPosListener();
            //签到请求
            fetchTradeSigninParams();
        }
    }

    @Override
    protected void initListener() {
        // The tick callback does nothing, and the finish callback only tests connectionStatus.
        // Connection failures are reported through onPosConnectFail and connectFail.
        connectTimer.setOnTimerListener(new OnTimerListener() {
            @Override
            public void onTickListener(long millisUntilFinished) {
            }

            @Override
            public void onFinishListener() {
                if (!connectionStatus) {
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting on every onStop means a reader connection does not outlive the visible
        // screen; going back to it calls for reconnect or search.
        iTradeController.posDisConnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止定位
        UmpApplication.getInstance().stopLocation();
    }

    /**
     * Shows the "searching" panel, then checks, in order, fine-location permission on API 23 and
     * later, GPS state, and a location fix. The scan is started only if all three pass; each
     * failure path either shows the failure panel or returns and waits for the permission result.
     */
    private void scanDevices() {
        if (!TextUtils.isEmpty(posName)) {
            layoutDeviceConnect.setVisibility(View.VISIBLE);
            deviceConnectCancel.setVisibility(View.VISIBLE);
            layoutDeviceReconnectSearch.setVisibility(View.GONE);
            layoutDeviceDefault.setVisibility(View.GONE);
            deviceConnectMsgTitle.setText("正在搜索设备");
            deviceConnectMsgContent.setText("正在搜索" + posName + ",请确保设备电源已打开。");
            deviceConnectMsgContent.setTextColor(Color.parseColor("#666666"));

            //检验位置权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Coarse permission is checked and logged, but only a missing fine-location
                // permission stops the scan.
                boolean location_reject = ContextCompat.checkSelfPermission(TradeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                boolean location_reject2 = ContextCompat.checkSelfPermission(TradeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                Logger.d("location_reject " + location_reject + " location_reject2 " + location_reject2 + " BRAND " + Build.BRAND);
                if (location_reject) {
                    Logger.d("没有获取位置权限, 开始请求权限");
                    // Returns here and resumes in onRequestPermissionsResult under request code
                    // 152. That handler calls scanDevices again after a grant, so this check runs
                    // a second time.
                    ActivityCompat.requestPermissions(TradeActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 152);
                    return;
                }
            }

            if (gpsRuject()) return;
            locationAddress = UmpApplication.getInstance().getNewFormatLocation();
            // A location string containing "x=0.0" or "y=0.0" is treated as having no fix.
            // Location updates are restarted and the failure panel is shown, so the user retries
            // with reconnect or search.
            if (locationAddress.contains("x=0.0") || locationAddress.contains("y=0.0")) {
                ToastUtils.showLongToast(this, "位置获取错误，请重新开关GPS或者到空旷处重试！", 3);
                UmpApplication.getInstance().startLocation();
                connectFail(null);
            } else {
                iTradeController.scanBluetooth();
            }

        } else {
            ToastUtils.showShortToast(this, "请先绑定设备!");
            layoutDeviceDefault.setVisibility(View.VISIBLE);
            layoutDeviceConnect.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when scanning must not continue, after it has already shown the failure panel
     * and guidance; callers return right away on true. It returns false only when the GPS provider
     * is on and, on devices where AppUtils.isMIUI() is true, the fine-location app op is
     * MODE_ALLOWED.
     */
    private boolean gpsRuject() {
        boolean gps = false;

        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Log.i("location gps", "Gps toggle  " + gps);
            // On those devices the runtime permission check alone is not relied on: the app-op
            // mode is also checked, and anything other than MODE_ALLOWED opens the vendor
            // permission editor for this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppUtils.isMIUI()) {
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                int checkOp = appOpsManager.checkOp(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), getPackageName());
                if (checkOp != AppOpsManager.MODE_ALLOWED) {
                    Logger.i("checkop", checkOp);
                    connectFail(null);
                    ToastUtils.showLongToast(this, "请在'安全中心'打开本应用定位权限!", 5);

                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("extra_pkgname", getPackageName());
                    startActivity(intent);
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Example: GPS off gives gps false, so the panel switches to "connection failed", a dialog
        // offers the location settings screen, and the method returns true. The dialog is skipped
        // only if the activity is already finishing.
        if (!gps) {
            connectFail(null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("您未开启GPS(高精度),不能进行交易,请打开后操作!");
            dialog.setTitle("权限请求");
            dialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面

                        }
                    });
            dialog.setNeutralButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            if (!isFinishing()) {
                dialog.show();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 152:
                // An empty grantResults array counts as a denial, so the activity finishes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.d("获取到了权限");

                    // This GPS check runs before scanDevices, which repeats the permission and GPS
                    // checks itself.
                    if (gpsRuject()) return;

                    scanDevices();
                } else {
                    finish();
                    ToastUtils.showLongToast(this, "蓝牙连接获取失败,请允许本应用定位权限!", 3);
                    // Compares the lowercased Build.BRAND with a fixed brand string to add a
                    // second toast that points to the vendor security center.
                    if (Build.BRAND.toLowerCase().contains("xiaomi")) {
                        ToastUtils.showLongToast(this, "请在'安全中心'打开本应用定位权限!", 5);
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TradeActivity", "onActivityREsult");
    }

    /**
     * Hides the default panel and starts the 11-second timer before asking the controller to
     * connect. The result comes back through onPosConnectSuccess or onPosConnectFail.
     */
    private void connectPos(Pos pos) {
        layoutDeviceDefault.setVisibility(View.GONE);
        layoutDeviceConnect.setVisibility(View.VISIBLE);
        deviceConnectCancel.setVisibility(View.VISIBLE);
        layoutDeviceReconnectSearch.setVisibility(View.GONE);
        deviceConnectMsgTitle.setText("设备连接中");
        deviceConnectMsgContent.setText("正在连接" + pos.getName() + ",请确保设备电源已打开。");
        connectTimer.start();
        iTradeController.connectPos(pos);
    }

    private void connectSuccess() {
        connectionStatus = true;
        connectTimer.cancel();
        deviceConnectMsgTitle.setText("蓝牙连接成功");
    }

    /**
     * Shows the reconnect/search buttons in place of cancel and stops any scan still running.
     * Callers pass null, so the message always uses posName and not the pos argument.
     */
    private void connectFail(Pos pos) {
        connectionStatus = false;
        connectTimer.cancel();

        deviceConnectMsgTitle.setText("蓝牙连接失败");
        deviceConnectMsgContent.setText("连接" + posName + "失败：\n   1、请重启刷卡器后，点击“重新连接”。\n   2、或者点击“搜索设备”，重新选择并连接设备。\n   3、或者关闭并重新打开手机蓝牙后，再进行交易！\n 4、请打开位置权限和GPS");
        deviceConnectCancel.setVisibility(View.GONE);
        layoutDeviceReconnectSearch.setVisibility(View.VISIBLE);
        iTradeController.stopScanBluetooth();
    }

    /**
     * Called right after connectSuccess. It sends the sign-in keys to the reader, and the swipe
     * starts only when the key update succeeds, in handlerSwipeCard.
     */
    private void showSwipCard(Pos pos) {
        layoutDeviceConnect.setVisibility(View.GONE);
        deviceConnectCancel.setVisibility(View.GONE);
        layoutDeviceShowCard.setVisibility(View.VISIBLE);
        showcardSn.setText("设备" + pos.getName() + "已连接,请根据提示操作:");
        iTradeController.updateWorkKey(pos, pinKey, tdKey);
    }

    //工作密钥更新结果：成功则开始刷卡
    public void handlerSwipeCard(Boolean result, Pos pos) {
        if (result) {
            iTradeController.doSwipeCard(pos, tradeAmountString, "30");
        } else {
            ToastUtils.showLongToast(this, "签到密钥更新失败！\n请重试或者尝试重新绑定设备", 3);
        }
    }

    //点击设备面板的关闭，可以关闭已连接的pos
    @OnClick({R.id.image_close, R.id.device_pay_data_close, R.id.device_connect_reconnect, R.id.tv_search_device, R.id.device_connect_search, R.id.connect_close_tv, R.id.device_connect_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                iTradeController.stopScanBluetooth();
                finish();
                break;
            case R.id.device_pay_data_close:
                iTradeController.stopScanBluetooth();
                finish();
                break;
            // Reconnect reuses the device found earlier when there is one and skips the scan. If
            // no matching device was ever found, it falls back to a full scanDevices with all its
            // checks.
            case R.id.device_connect_reconnect:
                showDefault();
                if (mPos != null) {
                    connectPos(mPos);
                } else {
                    scanDevices();
                }
                break;
            case R.id.tv_search_device:
                showDefault();
                scanDevices();
                break;
            case R.id.connect_close_tv:
                iTradeController.posDisConnect();
                dialogPosOperation.setVisibility(View.GONE);
                finish();
                break;
            case R.id.device_connect_cancel:
                iTradeController.posDisConnect();
                dialogPosOperation.setVisibility(View.GONE);
                finish();
                break;
            case R.id.device_connect_search:
                showDefault();
                scanDevices();
                break;
        }
    }

    /**
     * Shows only the default layout and hides the swipe panel; scanDevices or connectPos then
     * switch the panels again.
     */
    private void showDefault() {
        layoutDeviceDefault.setVisibility(View.VISIBLE);
        layoutDeviceShowCard.setVisibility(View.GONE);
    }


    private void showPasswordDialog(Pos pos, Consumption card) {
        Dialog passwordDialog = DialogUtils.getDialog(this, R.layout.dialog_trade_pin_content);
        TextView tvTitle = passwordDialog.findViewById(R.id.title_view);
        TextView tvAmount = passwordDialog.findViewById(R.id.tv_amount);
        // The title and amount row depend on the "0" balance-query case. For example, "12.50"
        // shows "请输入支付密码" with "￥12.50".
        if ("0".equals(tradeAmountString)) {
            tvTitle.setText("请输入查询密码");
            tvAmount.setVisibility(View.GONE);
        } else {
            tvTitle.setText("请输入支付密码");
            tvAmount.setVisibility(View.VISIBLE);
            tvAmount.setText("￥" + tradeAmountString);
        }
        TextView tvCardNo = passwordDialog.findViewById(R.id.tv_card_no);
        tvCardNo.setText("卡号：" + StringUtils.disposeCardNumber(card.getPan()));
        // The dialog cannot be cancelled by back or outside touch; it closes only through close_iv
        // or by entering 6 characters.
        passwordDialog.setCancelable(false);
        TextView close_iv = passwordDialog.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();
            }
        });
        EditText inputEeitText = passwordDialog.findViewById(R.id.password_input);

        inputEeitText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable pin) {
                //输入满6位后计算pin密文
                if (6 == pin.length()) {
                    // Once exactly 6 characters are entered, the dialog is cancelled, the PIN is
                    // encrypted by the controller with the current reader, stored in consumption
                    // and passed on to pre_trade. Closing with close_iv leaves the flow waiting
                    // with no trade.
                    passwordDialog.cancel();
                    String entryPin = iTradeController.onCalPinDes(pos, pin.toString().trim(), null);
                    consumption.setPin(entryPin);
                    pre_trade();
                }
            }
        });
        passwordDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * When the account's isCheckPan is "N", card-bin and confirmation queries are skipped and
     * post_trade gets an empty isAuth. Any other value starts the card-bin query, whose callbacks
     * continue the chain.
     */
    private void pre_trade() {
        if ("N".equals(loginModel.getIsCheckPan())) {
            post_trade("");
        } else
            iTradeController.pospGetCardBin(loginModel.getPhone(), consumption.getPan());
    }

    /**
     * 提交交易
     */

    final void post_trade(String isAuth) {
        // Trade type "03" tags the purchase as "FWF" before any of the routes below, so every
        // screen gets the tagged object.
        if ("03".equals(tradeType)) {
            consumption.setPurchaseType("FWF");

        }
        // The verification screen opens only when both the confirmation result and the account's
        // isCheckPan are "Y". The SMS verification screen opens when the card asks for SMS and
        // isCheckPan is "Y". Otherwise amount "0" runs the balance query, and any other amount
        // opens the signature screen. The activity stays open on these paths except after the
        // balance callbacks.
        if ("Y".equals(isAuth)&&"Y".equals(loginModel.getIsCheckPan())) {
            //跳转验证页面
                Intent intent = new Intent(this, AuthConfirm2Activity.class);
                intent.putExtra("consumption", consumption);
                startActivity(intent);

        } else {

            if ("Y".equals(consumption.getIsSendSms())&&"Y".equals(loginModel.getIsCheckPan())) {
                Intent intent = new Intent(this, AuthConfirm2SmsActivity.class);
                intent.putExtra("consumption", consumption);
                startActivity(intent);
            } else {
                if ("0".equals(tradeAmountString)) {
                    iBalanceController.queryBalance(loginModel, consumption);
                } else {
                    startTrade();
                }
            }
        }

    }


    /**
     * 交易
     */
    private void startTrade() {
        // The filled Consumption goes to the signature screen under "ConsumptionData"; this
        // activity does not finish here.
        Intent intent = new Intent(this, HSignatureActivity.class);
        intent.putExtra("ConsumptionData", consumption);
        startActivity(intent);
    }

//回调

    /**
     * 关于蓝牙pos的回调
     */
    ITradeController.BluetoothListener bluetoothListener = new ITradeController.BluetoothListener() {

        @Override
        public void onBtOpen() {
            ToastUtils.showShortToast(mContext, "蓝牙已打开");
        }

        @Override
        public void onBtClosed() {
            ToastUtils.showShortToast(mContext, "蓝牙已关闭");
        }

        @Override
        public void onFonudPOSDevice(Pos pos) {
            // Every discovered device is logged, but only one that passes both filters below is
            // connected.
            Logger.d("扫描到Pos############################## PosName=" + pos.getName()
                    + " PosSn=" + pos.getPosSn());
            // Readers whose name starts with "UR" are accepted only when tradeType is "02"; other
            // names are accepted for any trade type.
            if ("02".equals(tradeType) || !pos.getName().startsWith("UR")) {
                if (posName.equals(pos.getName())) {
                    // Scanning stops before the connection is made, and the device is stored in
                    // mPos and the controller, so later reconnects use the same object.
                    iTradeController.stopScanBluetooth();
                    mPos = pos;
                    iTradeController.setPos(mPos);
                    connectPos(pos);
                }
            }

        }

        @Override
        public void onBtDiscoveryFinish() {
            // The "not found" message is shown only if no matching device was stored. The
            // scan-finished toast appears either way.
            if (mPos==null) {
                deviceConnectMsgTitle.setText("蓝牙扫描结束");
                deviceConnectMsgContent.setText("设备" + posName + "没有搜索到,请确认该刷卡器电源已打开或者重新开关刷卡器重试!");
                deviceConnectMsgContent.setTextColor(Color.RED);
                deviceConnectCancel.setVisibility(View.GONE);
                layoutDeviceReconnectSearch.setVisibility(View.VISIBLE);
            }
            ToastUtils.showShortToast(mContext, "蓝牙扫描结束");
        }

    };

    //刷卡状态的回调
    ITradeController.PosOperateListener posOperateListener = new ITradeController.PosOperateListener() {


        @Override
        public void onPosConnectSuccess(Pos pos) {
            // Order matters: connectSuccess cancels the timer and marks the connection before
            // showSwipCard sends the keys.
            UmpLog.i("[MPOS][onPosConnectSuccess] PosInfo = " + pos.toString());
            connectSuccess();
            showSwipCard(pos);
        }

        @Override
        public void onPosConnectFail(Pos pos) {
            UmpLog.i("[MPOS][onPosConnectFail] PosInfo = " + pos.toString());
            connectFail(pos);
        }

        /**
         * 名称以UR开头的刷卡器，刷卡成功后先输入密码；其他刷卡器直接进入预交易流程。
         * @param cardResult 刷卡成功后返回的刷卡结果集
         * @param currPos    当前的刷卡器
         */
        @Override
        public void onSwiperInfo(Consumption cardResult, Pos currPos) {
            // Each swipe replaces consumption completely, so fields set on an earlier swipe (PIN,
            // card bin, purchase type) do not carry over.
            UmpLog.i("[MPOS][onSwiperInfo] cardResult = " + cardResult.toString() + "/ PosInfo = " + currPos.toString());
            consumption = cardResult;
            consumption.setLocation(locationAddress);
            // Built by placing the intent's industryType between fixed text. A null industryType
            // would produce the literal text "null" in the field.
            String field17 = "BF29" + industryType + "BF2AANDBF2BSHY";
            consumption.setField17(field17);
            // Readers whose name starts with "UR" need the PIN dialog before pre_trade; other
            // readers go straight to pre_trade.
            if (currPos.getName().startsWith("UR")) {
                showPasswordDialog(currPos, cardResult);
            } else {
                pre_trade();
            }
        }

        @Override
        public void onUpdaterompt(String updateString) {
            UmpLog.i("[MPOS][onUpdaterompt] updateString = " + updateString);
            ToastUtils.showShortToast(mContext, updateString);
        }

        @Override
        public void onError(String error, Pos pos) {
            UmpLog.i("[MPOS][onError] error = " + error + "/ PosInfo = " + pos.toString());
            ToastUtils.showShortToast(mContext, error);
            // On a reader error, only a toast is shown and the reconnect/search buttons are
            // hidden; there is no automatic retry.
            layoutDeviceReconnectSearch.setVisibility(View.GONE);
        }

        @Override
        public void onPaymentLimit(String error, Pos pos) {
            UmpLog.i("[MPOS] onPaymentLimit：：：" + error);
            // mContext is cast to Activity for the alert; the limit message is shown as the device
            // reports it.
            GlobalUtil.alertDia((Activity) mContext, "提示", error, true);
        }


    };

    /**
     * 本地余额查询回调接口
     */
    IBalanceController.BalanceCallback balanceCallback = new IBalanceController.BalanceCallback() {
        // Passes the balance as "trans_amount" with status "00" and type "01", then finishes, so
        // going back does not return to the reader screen.
        @Override
        public void onQuerySuccess(BalanceResult balanceResult) {
            //到账结果
            Intent intent = new Intent(mContext, PayResultsActivity.class);
            intent.putExtra("ConsumptionData", consumption);
            intent.putExtra("TransTime", balanceResult.getTransTime());
            intent.putExtra("TransStatus", "00");
            intent.putExtra("trans_amount", balanceResult.getBalance());
            intent.putExtra("TransType", "01");
            startActivity(intent);
            finish();
        }

        @Override
        public void onQueryFail(String responseInfo) {
            //到账结果
            Logger.e("ondoUnifiedOrderFail" + responseInfo);
            Intent intent = new Intent(mContext, PayResultsActivity.class);
            intent.putExtra("ConsumptionData", consumption);
            // No server time is available on failure, so the current device time is formatted. The
            // amount sent is the swiped consumption's amount and not a balance.
            intent.putExtra("TransTime", DateUtils.Date2String(new Date(), DateUtils.pattern_full));
            intent.putExtra("TransStatus", "01");
            intent.putExtra("trans_amount", consumption.getAmount());
            intent.putExtra("TransType", "01");
            intent.putExtra("failreason", responseInfo);
            startActivity(intent);
            finish();
        }
    };
    ISignInController.DoSignInReqCallback doSignInReqCallback = new ISignInController.DoSignInReqCallback() {

        //签到请求成功后返回2把密钥 进行刷卡操作
        @Override
        public void doSignInReqSuccess(SignInModel signInModel) {
            // Only whether each key is present is logged, not the key values.
            Logger.i("pinKey received: " + !TextUtils.isEmpty(signInModel.getPinKey()));
            Logger.i("tdKey received: " + !TextUtils.isEmpty(signInModel.getTdKey()));
            // Keys are stored before scanDevices so that showSwipCard, reached through the
            // connection callbacks, has them ready.
            pinKey = signInModel.getPinKey();
            tdKey = signInModel.getTdKey();
            //开始搜索设备
            scanDevices();
        }

        @Override
        public void doSignInReqFail(String responseInfo) {
            // Any sign-in failure ends the activity, because no reader work keys can be loaded
            // without it.
            ToastUtils.showShortToast(TradeActivity.this, "错误:" + responseInfo);
            finish();
            Logger.i(responseInfo);
        }


    };

    /**
     * The query result is used directly as isAuth in post_trade, where only "Y" (with isCheckPan
     * "Y") opens the verification screen.
     */
    ITradeController.QueryCardConfirmCallBack queryCardConfirmCallBack = new ITradeController.QueryCardConfirmCallBack() {
        @Override
        public void onQuerySuccess(String result) {
            //查询成功后，跳转
            post_trade(result);
        }

        @Override
        public void onQueryFail(String errorMsg) {
            // The activity finishes only when the confirm dialog's callback runs.
            DialogUtils.ShowConfirmDialog(TradeActivity.this,
                    errorMsg,
                    (di) -> finish());
        }
    };


    ITradeController.GetCardBinCallBack getCardBinCallBack = new ITradeController.GetCardBinCallBack() {
        @Override
        public void onSuccess(String cardType, String cardBin) {
            // The card bin, card type and industry code are written into consumption before the
            // confirmation query, which reads them. That query's result returns through
            // queryCardConfirmCallBack to post_trade.
            consumption.setCardBin(cardBin);
            consumption.setCardTypeCode(cardType);
            consumption.setPurchaseGoods(industryType);
            iTradeController.queryCardConfirm(loginModel, consumption);
        }

        @Override
        public void onFail() {
            // A card-bin failure ends the flow through the confirm dialog's callback, which
            // finishes the activity; no retry is made from here.
            DialogUtils.ShowConfirmDialog(TradeActivity.this, "查询卡信息失败，请重试",
                    dialog -> TradeActivity.this.finish());
        }
    };
}
