package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;

import java.util.Map;

/**
 * 获取总行信息
 */

public interface IBankListController {

    /**
     * 获取支行信息
     */
    public interface BankListCallback {

        /**
         * Success hands back an untyped Map of branches.
         */
        void onGetBankListSuccess(Map bankList);

        void onGetBankListFail(String msag);

    }

    /**
     * currentPage and pageSize page through the branches matching the bank code, bank name and city code.
     */
    void getBankList(LoginModel loginModel, String bankCode, String bankName, String cityCode, int currentPage, int pageSize);

}
