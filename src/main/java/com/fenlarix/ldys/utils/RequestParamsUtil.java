/*
 * Builds an encrypted request and unwraps an encrypted response. genRequestData turns the map into
 * JSON with Gson and signs the plain JSON with Md5Util.hmacSign. It then zero-pads the UTF-8 bytes
 * to a multiple of eight, DES-encrypts them through DesUtil and hex-encodes the result into a
 * RequestModel. parseResponseData decrypts a hex response with the same IV and strips the padding.
 */
package com.fenlarix.ldys.utils;

import com.google.gson.Gson;
import com.fenlarix.ldys.model.RequestModel;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class RequestParamsUtil {

    private static final byte[] init =
            {0, 0, 0, 0, 0, 0, 0, 0};

    public static RequestModel genRequestData(Map<String, Object> requestMap, String macKey, String des) {
        RequestModel requestModel = new RequestModel();
        //密钥
        byte[] desKey;
        desKey = EncodeUtil.hexStringToByte(des);

        //将requestMap转为JSON
        String requestString = new Gson().toJson(requestMap);
        Logger.d("请求参数：" + requestString);

        byte[] requestStringAscii = null;

        try {
            requestStringAscii = requestString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        //加密请求报文
        byte[] requestStringAsciiFill = fillTo8Multiple(requestStringAscii);

        // init is passed explicitly, so requests are encrypted with the same IV that
        // DesUtil.desDecrypt(String, String) uses on responses.
        byte[] requestStringAsciiFillEncrypt = DesUtil.desEncrypt(init, requestStringAsciiFill, desKey);

        //加密结束转为hex
        String requestStringEncrypt = EncodeUtil.bytesToHexString(requestStringAsciiFillEncrypt);
        //mac
        String mac = Md5Util.hmacSign(requestString, macKey);


        // Fixed identifiers placed in every request alongside the app version.
        requestModel.setCompanyNo("UMF");
        requestModel.setCid("UMF");
        requestModel.setVersion(AppUtils.getAppVersion());
        requestModel.setMac(mac);
        requestModel.setRequestData(requestStringEncrypt);

        return requestModel;

    }

    /**
     * 补位规则，长度为8的倍数
     */
    public static byte[] fillTo8Multiple(byte[] b) {
        // (len + 7) / 8 * 8 rounds up to a whole block: 13 bytes give 16, 16 stay 16, and 0 stay
        // 0. The new array's extra bytes start as zero.
        byte[] result = new byte[(b.length + 7) / 8 * 8];
        System.arraycopy(b, 0, result, 0, b.length);
        //补位数默认为0
        return result;
    }

    public static String parseResponseData(String response, String desKey, String macKey) {
        // desDecrypt returns hex, which is decoded back to bytes before being read as UTF-8 text.
        String responseString = DesUtil.desDecrypt(response, desKey);
        byte[] responseStringByte = EncodeUtil.hexStringToByte(responseString);
        String rs = null;
        try {
            rs = new String(responseStringByte, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //去掉补位的0
        return rs.substring(0, rs.lastIndexOf("}") + 1);
    }

}
