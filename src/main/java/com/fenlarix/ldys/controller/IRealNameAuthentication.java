package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;

/**
 * 实名认证
 */

public interface IRealNameAuthentication {

    public interface AuthenticationCallback {
        /**
         * Success carries no data; failure gives an error text.
         */
        void onAuthSuccess();
        void onAuthFail(String error);
    }

    /**
     * Name, ID number, bank code and bank account number are submitted together.
     */
    void Auth(LoginModel loginModel, String legalPerson,String identityNo,String selectBankCode,String bankNo);
}
