/*
 * Parses JSON into an instance of a given class through one shared ObjectMapper, configured once
 * in the static block.
 */
package com.fenlarix.ldys.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacsonUtils {

    static ObjectMapper objMapper = new ObjectMapper();

    static {
        //允许非法的json数据格式
        objMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        // Properties with no matching field or setter are skipped instead of failing, so extra
        // keys in a response still parse.
        objMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static <T> T json2T(String json, Class<T> c) {
        T t = null;
        try {
            t = objMapper.readValue(json, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}
