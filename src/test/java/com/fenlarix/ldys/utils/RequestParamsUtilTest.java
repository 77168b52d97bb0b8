/*
 * Builds a request envelope from a small map, then checks that the hex request data decrypts back
 * to the exact Gson JSON under the third argument's key, and that the mac is the HMAC of that JSON
 * under the second argument's key.
 */
package com.fenlarix.ldys.utils;

import static org.junit.Assert.assertEquals;

import com.fenlarix.ldys.model.RequestModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The MPOS envelope: DES-CBC over zero-padded UTF-8 JSON, an HMAC of the plain JSON, and the reverse the replies take. */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsUtilTest {
    @Test
    public void requestDataDecryptsBackToTheSignedJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("customerNo", "M100001");
        // A non-ASCII value makes the UTF-8 byte count differ from the character count before
        // padding.
        map.put("bankAccountName", "张三");
        map.put("pageSize", 10);
        String json = new Gson().toJson(map);
        RequestModel request = RequestParamsUtil.genRequestData(map, "0011223344556677", "8899AABBCCDDEEFF");
        // Each 8-byte DES block becomes 16 hex characters.
        assertEquals(0, request.getRequestData().length() % 16);
        assertEquals(json, RequestParamsUtil.parseResponseData(request.getRequestData(), "8899AABBCCDDEEFF", null));
        assertEquals(Md5Util.hmacSign(json, "0011223344556677"), request.getMac());
    }
}
