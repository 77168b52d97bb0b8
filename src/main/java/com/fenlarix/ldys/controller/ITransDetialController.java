/*
 * Declares looking up one trade's details by order id for the logged-in user. The outcome arrives
 * through TransDetialCallback as a TradeDetial or as a failure message.
 */
package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.TradeDetial;

/**
 * 获取交易详情
 */

public interface ITransDetialController {


    public interface TransDetialCallback{

        void onGetInfoSuccess(TradeDetial tradeDetial);

        void onGetInfoFail(String msag);
    }

    void getTradeDetialByOrderId(LoginModel loginModel,String orderId);
}
