/*
 * Paths are built once, when the interface is first used, from the external storage directory.
 * Every other path hangs under BASE_PATH, and the log paths under LOG_DIR.
 */
package com.zalnerex.launcher.common.constants;

import android.os.Environment;

/**
 * The launcher's directories on external storage.
 */
public interface FilePath {
    String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zalnerex";

    String KEEP_DIR = BASE_PATH + "/keep";

    String DOWNLOAD_DIR = BASE_PATH + "/download";

    String ZIP_DIR = BASE_PATH + "/zip";

    String CONFIG_DIR = BASE_PATH + "/config";

    String THIRD_PARTY_DIR = BASE_PATH + "/thirdParty";

    /**
     * A file path, not a directory.
     */
    String BAK_LAUNCHER_PATH = BASE_PATH + "/bak/launcher.apk";

    String LOG_DIR = BASE_PATH + "/log";

    String LOG_DIR_CACHE = LOG_DIR + "/cache";

    String LOG_DIR_ERROR = LOG_DIR + "/error";

    String LOG_DIR_BURY = LOG_DIR + "/bury";
}
