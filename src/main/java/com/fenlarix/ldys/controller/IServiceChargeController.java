/*
 * Declares loading the user's list of service charge rates. The outcome arrives through
 * ServiceChargeCallBack as a list of ServiceChargeModel or as a failure message.
 */
package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.ServiceChargeModel;

import java.util.List;

/**
 * 费率
 */

public interface IServiceChargeController {

    public interface ServiceChargeCallBack{

        void onChargeBackSuccess(List<ServiceChargeModel> chargeModels);

        void onFail(String msg);
    }

    void getChargeBackList(LoginModel loginModel);
}
