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
         * Failure gives both a code and a message, unlike most callbacks here.
         */
        void ondoUnifiedOrderFail(String code,String msg);
    }

    /**
     * Card track data is passed as its own string next to the consumption.
     */
    void doUnifiedOrder(LoginModel loginModel,Consumption consumptionModel, String trackInfo);
}
