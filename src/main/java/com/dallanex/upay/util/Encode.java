package com.dallanex.upay.util;

import com.fenlarix.ldys.utils.EncodeUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.Cipher;

public class Encode {

    /**
     * RSA/ECB/PKCS1Padding with the X.509 public key given as hex of its DER bytes; the UTF-8
     * text is encrypted in blocks of (key length - 11) bytes and the joined ciphertext returned
     * as Base64. null when the key or the encryption fails.
     */
    public static String enCoder(String plain, String hexPublicKey) {
        try {
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(EncodeUtil.hexStringToByte(hexPublicKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            int block = (key.getModulus().bitLength() + 7) / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += block) {
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return Base64.encode(out.toByteArray());
        } catch (Exception e) {
            UmpLog.e("enCoder: " + e);
            return null;
        }
    }

    // SHA-256摘要，十六进制小写
    public static String SHA256(String text) throws NoSuchAlgorithmException {
        return bytesToHexStr(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String bytesToHexStr(byte[] bytes) {
        return EncodeUtil.bytesToHexString(bytes).toLowerCase(Locale.ROOT);
    }
}
