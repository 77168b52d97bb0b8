package com.fenlarix.ldys.controller;

/**
 * 登录
 */

public interface ILoginController {

    /**
     * onLogin takes no data; a failure carries a message to show.
     */
    public interface  LoginListener
    {
        void onLogin();
        void onError(String errorMsg);
    }

    /**
     * The location is sent along with the credentials.
     */
    void login(String username, String password, String location);
}
