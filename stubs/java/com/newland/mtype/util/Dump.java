// Stand-in for the Newland SDK's Dump: bytes as upper-case hex, one space between bytes.
package com.newland.mtype.util;

public class Dump {
    public static String getHexDump(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", x & 0xff));
        return sb.toString();
    }
}
