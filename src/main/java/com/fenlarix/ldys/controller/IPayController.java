package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.TradeResult;

/**
 * 支付的控制器
 */

public interface IPayController {

    public interface UnifiedOrderCallback
    {
        void onUnifiedOrderSuccess(TradeResult tradeResult);
        /**
         * Failure gives both a message and a code, unlike most callbacks here.
         */
        void ondoUnifiedOrderFail(String msg,String code);
    }

    /**
     * The path of the signature image is passed next to the consumption.
     */
    void doUnifiedOrder(LoginModel loginModel,Consumption consumptionModel, String signaturePath);
}
