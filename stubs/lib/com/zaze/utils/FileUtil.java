/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: file helpers.
 */
package com.zaze.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Deletes a file, or a directory with all it holds. True when nothing is left there.
     */
    public static boolean deleteFile(String path) {
        return path == null || deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * Deletes what a shell path pattern (with * wildcards) names.
     */
    public static boolean deleteFileByCmd(String pattern) {
        return ZCommand.execCmdForRes("rm -rf " + pattern).isSuccess();
    }
}
