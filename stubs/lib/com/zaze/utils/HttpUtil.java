/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: URL helpers.
 */
package com.zaze.utils;

import android.net.Uri;

import java.util.Map;

public final class HttpUtil {
    private HttpUtil() {
    }

    /**
     * The path with the parameters as its query.
     */
    public static String buildGetRequest(String path, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return path;
        }
        Uri.Builder builder = Uri.parse(path).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
