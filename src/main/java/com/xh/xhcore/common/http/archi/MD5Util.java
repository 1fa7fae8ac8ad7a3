/*
 * Hashes text by handing it to EncryptionUtil.getMD5 and returning that result unchanged.
 */
package com.xh.xhcore.common.http.archi;

import com.zaze.utils.EncryptionUtil;

/**
 * MD5 digests as lower-case hex.
 */
public final class MD5Util {
    private MD5Util() {
    }

    public static String encode(String text) {
        return EncryptionUtil.getMD5(text);
    }
}
