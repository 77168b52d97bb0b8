/*
 * Declares a balance query that uses the card number and password held in a Consumption. The
 * outcome arrives through BalanceCallback as a BalanceResult or as failure text.
 */
package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.BalanceResult;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;

/**
 * 查询余额
 */

public interface IBalanceController {

    interface BalanceCallback {
        void onQuerySuccess(BalanceResult result);

        void onQueryFail(String info);
    }

    /**
     * 查询余额
     *
     * @param loginModel 登录用户
     * @param consumption 卡号和密码
     */
    void queryBalance(LoginModel loginModel, Consumption consumption);
}
