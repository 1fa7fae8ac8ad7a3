/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: file helpers.
 */
package com.zaze.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static long getTotalSpace(File dir) {
        return dir.getTotalSpace();
    }

    public static long getFreeSpace(File dir) {
        return dir.getFreeSpace();
    }

    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Writes the stream to the file, making its directory; true when all was written.
     */
    public static boolean writeToFile(File file, java.io.InputStream in) {
        return writeToFile(file, in, false);
    }

    /**
     * Writes the stream to the file, or after what it holds when [append]; true when all was
     * written.
     */
    public static boolean writeToFile(File file, java.io.InputStream in, boolean append) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (java.io.InputStream input = in; java.io.FileOutputStream out = new java.io.FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Appends the text to the file; a file past maxSize bytes is started anew first.
     */
    public static boolean writeToFile(File file, String text, long maxSize) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        boolean append = file.length() < maxSize;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file, append)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Makes the file, with its directory, when it is not there; true when it is there after.
     */
    public static boolean createFileNotExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a directory with all it holds. True when nothing is left there.
     */
    public static boolean deleteFile(String path) {
        return path == null || deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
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

    /**
     * Moves the file to [destPath], making its directory; true when it was moved.
     */
    public static boolean move(String srcPath, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            java.nio.file.Files.move(new File(srcPath).toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Deletes whatever is at [path] and makes an empty directory there.
     */
    public static boolean reCreateDir(String path) {
        deleteFile(path);
        return new File(path).mkdirs();
    }

    /**
     * The whole stream's bytes, the stream closed; null when it can't be read.
     */
    public static byte[] readBytes(java.io.InputStream in) {
        try (java.io.InputStream input = in) {
            return input.readAllBytes();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
