/*
 * Builds the set of directories that may be cleared for an app. loadEnableClearPath joins fixed
 * per-user data, SD-card and cache paths with paths from a ".clear" config that the app ships as
 * an asset. loadAndCopyConfig copies that asset to a keep directory first, then parses the copy.
 * load reads it line by line, trying the comment, "$/" app-relative and "/sdcard/" forms in turn.
 * It replaces the &usId& and &scId& placeholders with the user and school IDs and drops any path
 * with a ".." segment.
 */
package com.zalnerex.launcher.application.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalnerex.launcher.common.base.BaseApplication;
import com.zalnerex.launcher.common.constants.FilePath;
import com.zalnerex.launcher.component.MyLog;
import com.zalnerex.launcher.data.cache.SessionData;
import com.zalnerex.launcher.data.util.app.ApplicationManager;
import com.zaze.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取config加载文件
 */

public class ClearConfigLoader {
    private static final String TAG = "ClearConfigLoader";
    private static final String ROOT_PATH = FilePath.BASE_PATH;
    private static final Pattern commentPattern = Pattern.compile("^(\\s*//)");
    private static final Pattern appPattern = Pattern.compile("^(\\s*\\$/(.+))");
    private static final Pattern sdcardPattern = Pattern.compile("^(\\s*/sdcard/(([^/]+)(/.*)?))");
    /**
     * Holds first-level SD-card directory names that a config line may not name on their own.
     */
    private static final Set<String> illegalSet = new HashSet<>();

    static {
        illegalSet.add("zalnerex");
    }

    /**
     * Precondition: every entry of userIdSet must parse as a long, or getFixFileSet throws
     * NumberFormatException.
     */
    public static HashSet<String> loadEnableClearPath(Set<String> userIdSet, String pkg) {
        HashSet<String> set = getFixFileSet(userIdSet, pkg);
        set.addAll(loadAndCopyConfig(pkg));
        return set;
    }

    /**
     * 拷贝配置文件 并 读取配置文件
     */
    private static HashSet<String> loadAndCopyConfig(String pkg) {
        // An empty source dir means no asset copy is tried. Any failure opening or writing the
        // asset is ignored, and whatever copy already sits at the keep path is still parsed below.
        String dir = ApplicationManager.getAppShortcut(pkg).getSourceDir();
        File file = new File(FilePath.KEEP_DIR + "/clear/" + pkg + ".clear");
        if (!TextUtils.isEmpty(dir)) {
            try {
                InputStream inputStream = BaseApplication.Companion.getInstance()
                        .getPackageManager()
                        .getResourcesForApplication(pkg)
                        .getAssets()
                        .open(pkg + ".clear");

                FileUtil.writeToFile(file, inputStream);
                MyLog.i("[Lc]::Debug", "load clear config success : " + pkg);
            } catch (Exception e) {
            }
        }

        HashSet<String> set = new HashSet<>();
        // 添加默认数据目录
        set.add(String.format("%s/%s/filebases/%s/cache", ROOT_PATH, 0, pkg));
        set.add(String.format("%s/%s/filebases/%s/cache", ROOT_PATH, SessionData.getSchoolId(), pkg));
        if (file.exists()) {
            try {
                // The copy is parsed with the current school and user IDs, so &scId& and &usId&
                // resolve to them.
                set.addAll(load(new FileInputStream(file), pkg, SessionData.getSchoolId(), SessionData.getUserId()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return set;
    }

    public static Set<String> load(InputStream inputStream, String pkg, long schoolId) {
        // Without a user ID, &usId& becomes "-1".
        return load(inputStream, pkg, schoolId, -1);
    }

    public static Set<String> load(InputStream inputStream, String pkg, long schoolId, long userId) {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        HashSet<String> set = new HashSet<>();
        try {
            // Each non-empty line is tried as a comment, then an app path, then an SD-card path,
            // and the first match wins; a line matching none adds nothing. A read error ends the
            // loop, and the paths collected so far are returned.
            while ((line = in.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                if (matchComment(line)) {
                    Log.w(TAG, "Matched Anno Line : " + line);
                    continue;
                }
                if (matchAppPath(line, pkg, schoolId, userId, set)) {
                    Log.i(TAG, "Matched App Line : " + line);
                    continue;
                }
                if (matchSdcard(line, schoolId, userId, set)) {
                    Log.i(TAG, "Matched SD Line : " + line);
                    continue;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parser error", e);
        } finally {
            try {
                // The caller's stream is closed here, even after a parse error.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return set;
    }

    private static boolean matchComment(String line) {
        Matcher matcher = commentPattern.matcher(line);
        return matcher.matches();
    }

    private static boolean matchSdcard(String line, long schoolId, long userId, Set<String> set) {
        Matcher matcher = sdcardPattern.matcher(line);
        // For "/sdcard/docs/&scId&/tmp" with school 3, group 2 is "docs/&scId&/tmp", group 3 is
        // "docs" and group 4 is "/&scId&/tmp", so "<external storage>/docs/3/tmp" is added. Group
        // 4 is null when nothing follows the first directory.
        if (!matcher.find()) {
            return false;
        }
        if (matcher.groupCount() < 4) {
            return false;
        }
        String path = matcher.group(2);
        if (path == null) {
            return false;
        }
        path = path.replaceAll(Key.KEY_USER_ID, String.valueOf(userId));
        path = path.replaceAll(Key.KEY_SCHOOL_ID, String.valueOf(schoolId));
        if (hasParentSegment(path)) {
            return false;
        }
        // firstDir and splitDir come from the line before placeholder replacement, so the wildcard
        // and illegalSet checks see the raw text.
        String firstDir = matcher.group(3);
        if (firstDir == null) {
            return false;
        }
        String splitDir = matcher.group(4);
        if (firstDir.contains("*")) {
            return false;
        }
        // A line naming only a directory in illegalSet, such as "/sdcard/zalnerex", "/sdcard/zalnerex/"
        // or "/sdcard/zalnerex/*", is rejected. Deeper paths like "/sdcard/zalnerex/cache" pass.
        if ((TextUtils.isEmpty(splitDir) || "/*".equals(splitDir) || "/".equals(splitDir)) && illegalSet.contains(firstDir)) {
            return false;
        }
        set.add(Environment.getExternalStorageDirectory() + "/" + path);
        return true;
    }

    private static boolean matchAppPath(String line, String pkg, long schoolId, long userId, Set<String> set) {
        Matcher matcher = appPattern.matcher(line);
        // Once a line starts with "$/", the method returns true even when it yields no usable
        // path, so the line counts as consumed and is never tried as an SD-card line.
        if (!matcher.find()) {
            return false;
        }
        if (matcher.groupCount() < 2) {
            return true;
        }
        String path = matcher.group(2);
        if (path == null) {
            return true;
        }
        path = path.replaceAll(Key.KEY_USER_ID, String.valueOf(userId));
        path = path.replaceAll(Key.KEY_SCHOOL_ID, String.valueOf(schoolId));
        if (!TextUtils.isEmpty(path) && !hasParentSegment(path)) {
            // With school 3, user 7 and "$/files/&usId&", the entry added is
            // ROOT_PATH/3/filebases/<pkg>/files/7.
            set.add(String.format("%s/%s/filebases/%s", ROOT_PATH, schoolId, pkg) + "/" + path);
        }
        return true;
    }

    private static boolean hasParentSegment(String path) {
        // Splits on both slash and backslash and trims each segment, so " .. " or "a\..\b" also
        // count as parent references.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }

    static class Key {
        /**
         * These tokens contain no regex metacharacters, so replaceAll treats them as plain text.
         */
        public static final String KEY_USER_ID = "&usId&";
        public static final String KEY_SCHOOL_ID = "&scId&";
    }

    /**
     * Each user ID adds its databases, databases_sqlcrypt and filebases dirs. The two SD-card
     * paths are added once, so an empty set yields just those two.
     */
    private static HashSet<String> getFixFileSet(Set<String> uIdSet, String packageName) {
        HashSet<String> set = new HashSet<>();
        for (String uId : uIdSet) {
            long userId = Long.parseLong(uId);
            set.add(ApplicationManager.getXHAppDataDir(userId, "databases", packageName));
            set.add(ApplicationManager.getXHAppDataDir(userId, "databases_sqlcrypt", packageName));
            set.add(ApplicationManager.getXHAppDataDir(userId, "filebases", packageName));
        }
        set.add(FileUtil.getSDCardRoot() + "/Android/data/" + packageName);
        set.add(FileUtil.getSDCardRoot() + "/" + packageName);
        return set;
    }
}
