package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;

public interface IPosBindController {

    /**
     * Bind results come back as message text.
     */
    public interface PosBindCallback
    {
        void onBindDeviceSuccess(String message);
        void onBindDeviceFail(String message);
    }

    /**
     * Binds a terminal by serial number and MAC address; scanning and listener registration share this
     * controller.
     */
    void bindDevice(LoginModel loginModel,String bindName,String mac);
    void scanBluetooth();
    void registerPosListener();
    void unRegisterPosListener();
}
