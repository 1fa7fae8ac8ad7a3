package com.xh.logutils;

import android.os.Environment;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Global switches of the log library, and the client logs it writes where the platform's log
 * service picks them up and sends them: crashes, network errors and performance (APM) records,
 * one file each, named "type#date#time.log".
 */
public final class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    /**
     * Whether log files are written by a background loop.
     */
    public static volatile boolean enableFileLooper = true;

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public File uploadCrashLog(String content) {
        return write("crash", "crash", content);
    }

    public File uploadNetworkErrorLog(String content) {
        return write("netError", "netError", content);
    }

    public File uploadAPMLog(JSONObject params) {
        return write("upload/io", "apm", params.toString());
    }

    private File write(String dir, String type, String content) {
        Date now = new Date();
        File parent = new File(Environment.getExternalStorageDirectory(), "zalnerex/log/" + dir);
        parent.mkdirs();
        File file = new File(parent, type + "#" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + "#" + now.getTime() + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
