/*
 * Stores uv and randomStr, joined by a newline as UTF-8, in one file in the app's private files
 * directory, and deletes that file. Both operations need XhBaseApplication.mContext set first.
 */
package com.xh.xhcore.common.util;

import com.xh.xhcore.common.base.XhBaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The request-signing secret the server hands out at login, kept in the app's private files.
 */
public final class XhSecretKeyUtils {
    private static final String FILE_NAME = "xh_secret_key";

    private XhSecretKeyUtils() {
    }

    private static File secretFile() {
        return new File(XhBaseApplication.mContext.getFilesDir(), FILE_NAME);
    }

    public static void writeSecretToFile(String uv, String randomStr) {
        // Each write truncates and replaces the whole file; an IOException only prints a stack
        // trace, so the caller is not told.
        try (FileOutputStream out = new FileOutputStream(secretFile())) {
            out.write((uv + "\n" + randomStr).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteSecretFile() {
        File file = secretFile();
        return !file.exists() || file.delete();
    }
}
