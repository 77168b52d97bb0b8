package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;

/**
 * 更新结算账户，提交支行信息
 */

public interface IUpdateSettleCardController {

    /**
     * One callback covers both loading the bank list and updating the card.
     */
    public interface UpdateSettleCallback{

        void onGetBankListSuccess();

        void onGetBankListFail(String msg);

        void onUpdateCardSuccess();

        void onUpdateCardFail(String msag);
    }


    void getBankList(LoginModel loginModel);

    /**
     * Submits the selected bank code together with the account number of the settlement card.
     */
    void updateSettleCard(LoginModel loginModel,String selectBankCode,String accountNo);
}
