/*
 * Calls GlobalUtil and Encode directly, without the React bridge, for the money conversion and
 * encryption rules that UtilAndroid and PayPwdAndroid use. The tests cover yuan-to-fen rounding,
 * fen-to-yuan formatting, RSA encryption of text in key-sized blocks, and SHA-256 hex output.
 */
package com.dallanex.upay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/** The money and RSA rules UtilAndroid and PayPwdAndroid rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConversionRulesTest {

    @Test
    public void yuanToFenRoundsHalfUpAndAnswersZeroForNonNumbers() {
        // Rounding is half up on fen: 1.005 yuan is 100.5 fen, which becomes 101, while 1.004 is
        // 100.4, which becomes 100.
        assertEquals("101", GlobalUtil.convertYuanTofen("1.005"));
        assertEquals("100", GlobalUtil.convertYuanTofen("1.004"));
        assertEquals("10", GlobalUtil.convertYuanTofen("0.1"));
        // Surrounding spaces are ignored, negatives keep their sign, and non-numbers answer "0".
        assertEquals("200", GlobalUtil.convertYuanTofen(" 2 "));
        assertEquals("-150", GlobalUtil.convertYuanTofen("-1.5"));
        assertEquals("0", GlobalUtil.convertYuanTofen("abc"));
    }

    @Test
    public void fenToYuanKeepsOrDropsTrailingZeros() {
        assertEquals("0.01", GlobalUtil.convertFenToYuan("1", true));
        assertEquals("1.00", GlobalUtil.convertFenToYuan("100", true));
        // Fractional fen round half up to whole cents: 12.5 fen is 0.125 yuan, which becomes 0.13.
        assertEquals("0.13", GlobalUtil.convertFenToYuan("12.5", true));
        // With false, trailing zeros are dropped: 100 gives "1" and 120 gives "1.2".
        assertEquals("1", GlobalUtil.convertFenToYuan("100", false));
        assertEquals("1.2", GlobalUtil.convertFenToYuan("120", false));
        assertEquals("0", GlobalUtil.convertFenToYuan("0", false));
        // A non-number answers zero in the chosen form.
        assertEquals("0.00", GlobalUtil.convertFenToYuan("x", true));
        assertEquals("0", GlobalUtil.convertFenToYuan("x", false));
    }

    @Test
    public void rsaEncryptsInKeySizedBlocksThatThePrivateKeyOpens() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // The public key is turned into hex of its encoded bytes. Its Base64 is broken into lines
        // of 64 characters first, and decoding still gives the same bytes.
        String hexKey = Encode.bytesToHexStr(Base64.decode(
                Base64.encode(keys.getPublic().getEncoded()).replaceAll("(.{64})", "$1\n")));
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 40; i++) longText.append("支付").append(i);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        for (String plain : new String[]{"", "123456", longText.toString()}) {
            byte[] all = Base64.decode(Encode.enCoder(plain, hexKey));
            // A 1024-bit key gives 128-byte blocks, and the output is a whole number of blocks,
            // even for empty text.
            assertEquals(0, all.length % 128);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each 128-byte block is decrypted on its own, and the pieces are joined as UTF-8.
            for (int i = 0; i < all.length; i += 128) out.write(cipher.doFinal(all, i, 128));
            assertEquals(plain, new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        // The long text is 10 × 7 + 30 × 8 = 310 UTF-8 bytes. With PKCS#1 padding a 1024-bit block
        // holds at most 117 bytes, so it needs 3 blocks.
        assertEquals(3, Base64.decode(Encode.enCoder(longText.toString(), hexKey)).length / 128);
        // A key that does not parse makes enCoder return null.
        assertNull(Encode.enCoder("123456", "00ff"));
    }

    @Test
    public void sha256IsLowerCaseHex() throws Exception {
        // The digest comes out as lowercase hex; this is the standard SHA-256 value for "abc".
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Encode.SHA256("abc"));
    }
}
