package com.fenlarix.ldys.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Md5Util {

    /**
     * HMAC-MD5 of the UTF-8 data under the UTF-8 key, as upper-case hex; null when the key is
     * null or empty.
     */
    public static String hmacSign(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
            return EncodeUtil.bytesToHexString(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
