/*
 * Declares fetching the device bound to the logged-in user and unbinding a device by serial id.
 * Both operations report through one DeviceManagerCallback, which has a success and failure pair
 * for each.
 */
package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.DeviceModel;
import com.fenlarix.ldys.model.LoginModel;

public interface IDeviceManagerController {

    public interface DeviceManagerCallback{

        void onGetInfoSuccess(DeviceModel deviceModel);

        void onGetInfoFail(String msag);

        void unBindDeviceSuccess();

        void unBindDeviceFail(String msag);
    }

    void getDeviceInfo(LoginModel loginModel);

    void unBindDevice(LoginModel loginModel,String serialId);

}
