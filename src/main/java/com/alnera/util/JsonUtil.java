/*
 * Wraps one shared Gson instance to convert between JSON text and objects. Every method catches
 * any exception, prints it and returns null, so callers must check for null.
 */
package com.alnera.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
    private static Gson gson = new Gson();

    public static <T> T parseJson(String jsonObj, Class<T> clz) {
        T json = null;
        try {
            json = gson.fromJson(jsonObj, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The Type form handles generic targets such as List<Foo>, which a Class cannot express.
     */
    public static <T> T parseJson(String jsonObj, Type type) {
        T json = null;
        try {
            json = gson.fromJson(jsonObj, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String toJson(Object src) {
        String json = null;
        try {
            json = gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
