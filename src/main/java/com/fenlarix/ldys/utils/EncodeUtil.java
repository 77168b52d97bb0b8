package com.fenlarix.ldys.utils;

public class EncodeUtil {

    /**
     * Two characters per byte, high nibble first; a trailing odd character is dropped. Only ASCII
     * 0-9, A-F, a-f are hex digits; any other character counts as -1, so its pair gives 0xFF, or
     * 0xF0 | low digit when only the high one is not hex ("KE" gives 0xFE). Null gives an empty array.
     */
    public static byte[] hexStringToByte(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (digit(hex.charAt(2 * i)) << 4 | digit(hex.charAt(2 * i + 1)));
        }
        return result;
    }

    private static int digit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        return -1;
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
