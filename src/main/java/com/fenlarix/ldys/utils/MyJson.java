/*
 * Turns JSON text into an instance of the given class by passing both to Convert.fromJson.
 */
package com.fenlarix.ldys.utils;

public class MyJson {

    public static <T> T json2Bean(String json, Class<T> type) {
        return Convert.fromJson(json, type);
    }
}
