package com.zalnerex.provider.constants;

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
}
