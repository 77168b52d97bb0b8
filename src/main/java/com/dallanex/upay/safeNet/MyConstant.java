/*
 * Process-wide mutable statics for server address parts, the encryption key and its version, a
 * session id and a timeout.
 */
package com.dallanex.upay.safeNet;

public class MyConstant {

    public static String HOST;

    public static String PATH;

    public static String PORT;

    public static String RSA; //加密公钥

    public static String RSA_version; //加密公钥版本

    public static String SESSIONID;

    //超时时间为0=60秒
    public static int requestTime = 0;
}
