/*
 * Gson wrappers that share one Gson instance; the Type overloads let generic types, such as a list
 * of beans, be parsed and written.
 */
package com.fenlarix.ldys.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class Convert {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object src, Type type) {
        return gson.toJson(src, type);
    }
}
