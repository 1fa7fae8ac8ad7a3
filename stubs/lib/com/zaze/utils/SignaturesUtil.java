/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: app signatures.
 */
package com.zaze.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public final class SignaturesUtil {
    private SignaturesUtil() {
    }

    /**
     * The digest ("MD5", "SHA1", ...) of the first signing certificate of context's package, as
     * hex, or "" when it can't be read.
     */
    public static String getSignatures(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
