/*
 * Declares reading the logged-in user's settlement account. The outcome arrives through
 * SettleManagerCallback as a SettleBankCard or as a failure message.
 */
package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.SettleBankCard;

/**
 * 结算账户信息 控制器
 */

public interface ISettleManagerController {

    public interface SettleManagerCallback{

        void onGetSettleInfoSuccess(SettleBankCard settleBankCard);

        void onGetSettleInfoFail(String msag);
    }

    void getSettleAccount(LoginModel loginModel);
}
