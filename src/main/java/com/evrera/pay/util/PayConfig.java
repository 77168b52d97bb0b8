package com.evrera.pay.util;

public class PayConfig {

    /**
     * The H5 payment's return URL; empty turns off its interception in PayWebViewClient.
     */
    public static String h5PayRetUrl = "";

    public static String getH5PayRetUrl() {
        return h5PayRetUrl;
    }
}
