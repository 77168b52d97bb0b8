package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;

/**
 * 信用认证
 */

public interface ICreditAuthController {

    /**
     * Success and failure both report plain text.
     */
    interface CreditAuthCallback {
        void onCreditAuthSuccess(String msg);

        void onCreditAuthFail(String msg);
    }

    /**
     * Takes the card number and mobile number; the holder's name and ID number come from loginModel.
     */
    void CreditAuth(LoginModel loginModel, String bankCardNo, String userMobile);

}
