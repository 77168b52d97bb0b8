package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.bluetoothdevice.Pos;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;

public interface ITradeController {

    /**
     * Scan events for the trade screen, where each found terminal is wrapped as a Pos.
     */
    public interface BluetoothListener
    {
        void onFonudPOSDevice(Pos pos);
        void onBtClosed();
        void onBtOpen();
        void onBtDiscoveryFinish();
    }
    /**
     * Events from a terminal; most carry the Pos they came from, so one listener can serve several
     * terminals.
     */
    public interface PosOperateListener
    {
        /**
         * 支付限制
         * @param message
         */
        void onPaymentLimit(String message, Pos pos);

        /**
         * 显示刷卡信息
         * @param consumption
         */
        void onSwiperInfo(Consumption consumption, Pos pos);

        void onError(String message, Pos pos);

        void onPosConnectSuccess(Pos pos);

        void onPosConnectFail(Pos pos);

        /**
         * Takes only a prompt text and no Pos.
         */
        void onUpdaterompt(String prompt);
    }
    
    public interface QueryCardConfirmCallBack
    {
        void onQuerySuccess(String info);
        
        void onQueryFail(String mag);
    }

    /**
     * Success gives the card type and the card BIN details; failure carries no reason.
     */
    public interface GetCardBinCallBack
    {
        void  onSuccess(String cardType,String cardBin);
        void onFail();
    }

    void connectPos(Pos pos);
    void setPos(Pos pos);
    void registerPosListener();
    void scanBluetooth();
    void stopScanBluetooth();

    /**
     * 检查pos是否断开连接
     */
    void posDisConnect();

    void queryCardConfirm(LoginModel loginModel,Consumption consumption);

    /**
     * Amount and timeout are both passed as strings.
     */
    void doSwipeCard(Pos pos, String amount, String timeout);

    /**
     * Takes no Pos, unlike doSwipeCard.
     */
    void pospGetCardBin(String phoneNum, String cardNum);

    /**
     * Takes the PIN key and the TD key for the given terminal.
     */
    void updateWorkKey(Pos pos, String pinKey, String tdKey);

    /**
     * Returns its result directly instead of through a callback, unlike the other operations here.
     */
    String onCalPinDes(Pos pos,String pin, String cardNum);

}
