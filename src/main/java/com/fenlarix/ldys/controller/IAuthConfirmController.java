/*
 * Declares a two-step authorization for a logged-in user and a consumption. sendSMS asks for a
 * verification code, and sendAuthConfirmInfo submits it. Each step has its own callback pair that
 * carries a message string on success or failure.
 */
package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;

/**
 * 授权确认控制器
 */

public interface IAuthConfirmController {

    /**
     * 发送验证码
     */
    public interface SendSMSCallBack {

        void onSendSMSSuccess(String msag);

        void onSendSmsFail(String msag);
    }
    /**
     * 提交验证码
     */
    public interface SendAuthConfirmInfoCallBack {

        void sendAuthConfirmSuccess(String msag);

        void sendAuthConfirmFail(String msag);
    }

    void sendSMS(LoginModel loginModel, Consumption consumption);

    void sendAuthConfirmInfo(LoginModel loginModel, Consumption consumption);
}
