package com.fenlarix.ldys.utils;

public class EncodeUtil {

    /**
     * Two characters per byte, high nibble first; a trailing odd character is dropped and a
     * non-hex character counts as -1 (Character.digit). Null gives an empty array.
     */
    public static byte[] hexStringToByte(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (Character.digit(hex.charAt(2 * i), 16) << 4 | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return result;
    }

    /**
     * Upper-case hex; null gives null.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append("0123456789ABCDEF".charAt((b >> 4) & 0x0F));
            sb.append("0123456789ABCDEF".charAt(b & 0x0F));
        }
        return sb.toString();
    }
}
