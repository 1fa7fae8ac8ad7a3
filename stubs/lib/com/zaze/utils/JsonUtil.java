/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: JSON through Gson.
 */
package com.zaze.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String objToJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * The object in the JSON text, or null when the text is blank or does not parse.
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        try {
            return json == null || json.trim().isEmpty() ? null : GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The list in the JSON text, typed by [type], or null when the text is blank or does not
     * parse.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        try {
            return json == null || json.trim().isEmpty() ? null : GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
