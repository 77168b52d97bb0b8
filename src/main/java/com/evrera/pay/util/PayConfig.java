package com.evrera.pay.util;

public class PayConfig {

    /**
     * The H5 payment's return URL. None is configured, so PayWebViewClient intercepts nothing.
     */
    public static String getH5PayRetUrl() {
        return "";
    }
}
