// Stand-in support for the simulated ME30 reader (no Newland counterpart): the transport key (KEK) that every simulated
// reader shares with the back end, and the key arithmetic both sides use.
package com.newland.me;

import com.newland.mtype.util.ISOUtils;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceKeys {
    /** Double-length 3DES transport key under which main keys travel to the reader. */
    private static final String KEK = "3F1C9A7B52E80D46A1B7C3E95D20F864";

    private DeviceKeys() {
    }

    public static byte[] transportKey() {
        return ISOUtils.hex2byte(KEK);
    }

    /** DES/3DES-ECB: an 8-byte key is single DES, a 16-byte one K1K2K1, a 24-byte one K1K2K3; data a multiple of 8 bytes. */
    public static byte[] encrypt(byte[] key, byte[] data) {
        return des(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return des(Cipher.DECRYPT_MODE, key, data);
    }

    /** Key check value: the first 4 bytes of 8 zero bytes encrypted under the key. */
    public static byte[] checkValue(byte[] key) {
        return Arrays.copyOf(encrypt(key, new byte[8]), 4);
    }

    /** Clear ISO 9564 format 0 (ANSI X9.8) PIN block: 0 len PIN F.. XOR 0000 + the 12 PAN digits before the check digit. */
    public static byte[] pinBlock(String pin, String pan) {
        if (!pin.matches("\\d{4,12}") || !pan.matches("\\d{2,19}")) throw new IllegalArgumentException("PIN或卡号格式错误");
        byte[] p = ISOUtils.hex2byte(("0" + Integer.toHexString(pin.length()).toUpperCase() + pin + "FFFFFFFFFFFF").substring(0, 16));
        String digits = "000000000000" + pan.substring(0, pan.length() - 1);
        byte[] a = ISOUtils.hex2byte("0000" + digits.substring(digits.length() - 12));
        for (int i = 0; i < 8; i++) p[i] ^= a[i];
        return p;
    }

    private static byte[] des(int mode, byte[] key, byte[] data) {
        if ((key.length != 8 && key.length != 16 && key.length != 24) || data.length % 8 != 0) {
            throw new IllegalArgumentException("密钥或数据长度错误");
        }
        byte[] k = new byte[24];
        for (int i = 0; i < 24; i++) k[i] = key[i % key.length];
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
