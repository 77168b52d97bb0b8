/*
 * Encrypts and decrypts with single DES in CBC mode without padding, so the data must already be a
 * whole number of eight-byte blocks. The byte-array methods build a key from desKey through
 * SecretKeyFactory and use the given IV, or initKey when the IV is null. The String overload
 * hex-decodes its arguments and decrypts with initKey as the IV. Any exception is printed and
 * turned into a null return.
 */
package com.fenlarix.ldys.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {
    /**
     * Fallback IV for both byte-array methods and the fixed IV of the String overload; it is
     * shared and static, so it must not be written to.
     */
    private final static byte[] initKey = {0, 0, 0, 0, 0, 0, 0, 0};

    public static byte[] desEncrypt(byte[] ivstr,
                                    byte[] data, byte[] desKey) {
        try {

            DESKeySpec dks = null;
            SecretKeyFactory keyFactory = null;
            SecretKey securekey = null;
            Cipher cipher;
            IvParameterSpec iv;
            if (ivstr != null) {
                // DES in CBC mode needs an eight-byte IV; any other length makes init throw, which
                // ends in the null return.
                iv = new IvParameterSpec(ivstr);
            } else {
                iv = new IvParameterSpec(initKey);
            }

            // DESKeySpec reads the first eight bytes of desKey and throws for fewer; that
            // exception lands in the last catch, and the method returns null.
            dks = new DESKeySpec(desKey);
            keyFactory = SecretKeyFactory.getInstance("DES");
            securekey = keyFactory.generateSecret(dks);

            // With NoPadding, doFinal throws unless data.length is a multiple of 8: 16 bytes pass
            // and 13 fail. RequestParamsUtil.fillTo8Multiple pads the data before calling here.
            cipher = Cipher.getInstance("DES/CBC/NoPadding");

            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
            return cipher.doFinal(data);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must check for null.
        return null;
    }

    /*
     * ivstr为空时使用全0向量
     */
    public static byte[] desDecrypt(byte[] ivstr,
                                    byte[] data, byte[] desKey) {
        try {

            DESKeySpec dks = null;
            SecretKeyFactory keyFactory = null;
            SecretKey securekey = null;
            Cipher cipher;
            IvParameterSpec iv;
            if (ivstr != null) {
                iv = new IvParameterSpec(ivstr);
            } else {
                iv = new IvParameterSpec(initKey);
            }

            dks = new DESKeySpec(desKey);
            keyFactory = SecretKeyFactory.getInstance("DES");
            securekey = keyFactory.generateSecret(dks);

            cipher = Cipher.getInstance("DES/CBC/NoPadding");

            cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the byte-array form, this always uses initKey as the IV, and both src and key must be
     * hex strings.
     */
    public static String desDecrypt(String src, String key) {
        return EncodeUtil.bytesToHexString(
                desDecrypt(initKey, EncodeUtil.hexStringToByte(src), EncodeUtil.hexStringToByte(key)));
    }
}
