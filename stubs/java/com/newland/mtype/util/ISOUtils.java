// Stand-in for the Newland SDK's ISOUtils: hex text to bytes and back (upper case).
package com.newland.mtype.util;

public class ISOUtils {
    public static byte[] hex2byte(String s) {
        if (s.length() % 2 != 0) throw new IllegalArgumentException("hex length odd: " + s);
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // Character.digit takes either case, so "0a" and "0A" give one byte.
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new IllegalArgumentException("not hex: " + s);
            b[i] = (byte) (hi << 4 | lo);
        }
        return b;
    }

    public static String hexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }
}
