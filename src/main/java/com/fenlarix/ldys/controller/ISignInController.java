/*
 * Declares a sign-in request made from the logged-in user and a consumption. DoSignInReqCallback
 * receives either the resulting SignInModel or a failure message.
 */
package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.SignInModel;

public interface ISignInController {

    
    public interface DoSignInReqCallback
    {
        void doSignInReqSuccess(SignInModel signInModel);
        
        void doSignInReqFail(String mag);
    }


    void doSignInReq(LoginModel loginModel,Consumption consumptionModel);
}
