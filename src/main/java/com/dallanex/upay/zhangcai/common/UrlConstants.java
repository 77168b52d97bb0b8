package com.dallanex.upay.zhangcai.common;

import android.text.TextUtils;

import com.fenlarix.ldys.global.XApplication;
import com.dallanex.upay.safeNet.MyConstant;

/**
 * Server addresses. The POSP address set from JavaScript (ConfigConstantAndroid.config) wins;
 * until then, and for the MPOS addresses, the manifest meta-data is used.
 */
public class UrlConstants {

    public static String getPOSPUrl() {
        if (!TextUtils.isEmpty(MyConstant.HOST)) {
            // SecureTrans needs an explicit port; HTTPS's own port is used when JavaScript sent none.
            String port = TextUtils.isEmpty(MyConstant.PORT) ? "443" : MyConstant.PORT;
            String path = MyConstant.PATH == null ? "" : MyConstant.PATH;
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            return "https://" + MyConstant.HOST + ":" + port + path;
        }
        return getMetaData("POSP_URL");
    }

    public static String getMPOSUrl() {
        return getMetaData("MPOS_URL");
    }

    public static String getMPOSSignUrl(String orderId) {
        return getMetaData("MPOS_SIGN_URL") + orderId;
    }

    public static String getMPOSMapUrl(String location) {
        return getMetaData("MPOS_MAP_URL") + location;
    }

    private static String getMetaData(String key) {
        return AppUtils.getAndroidManifestMetaData(XApplication.getContext(), key);
    }
}
