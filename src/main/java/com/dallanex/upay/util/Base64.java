package com.dallanex.upay.util;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding).
 */
public class Base64 {

    // 解码时忽略换行等非Base64字符
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
