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
     * Binds a terminal by type and serial number; scanning and listener registration share this
     * controller.
     */
    void bindDevice(LoginModel loginModel,String deviceType,String serialNo);
    void scanBluetooth();
    void registerPosListener();
    void unRegisterPosListener();
}
