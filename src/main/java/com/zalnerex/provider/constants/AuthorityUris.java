package com.zalnerex.provider.constants;

import android.net.Uri;

/**
 * The content provider shared with the platform's other apps.
 */
public final class AuthorityUris {
    private static volatile String authority = "";

    private AuthorityUris() {
    }

    public static void setAuthorityUris(String value) {
        authority = value;
    }

    public static String getAuthority() {
        return authority;
    }

    public static Uri uriOf(String path) {
        return Uri.parse("content://" + authority + "/" + path);
    }
}
