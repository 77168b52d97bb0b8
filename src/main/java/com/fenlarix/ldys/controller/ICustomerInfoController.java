/*
 * Declares a fetch of the logged-in user's CustomerInfo. The outcome arrives through
 * CustomerCallback as the info object or as a failure message.
 */
package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.CustomerInfo;
import com.fenlarix.ldys.model.LoginModel;

/**
 * 获取用户信息
 */

public interface ICustomerInfoController {

    public interface CustomerCallback {

        void onGetCustomerInfoSuccess(CustomerInfo customerInfo);

        void onGetCustomerInfoFail(String msag);

    }

    void getCustomerInfo(LoginModel loginModel);
}
