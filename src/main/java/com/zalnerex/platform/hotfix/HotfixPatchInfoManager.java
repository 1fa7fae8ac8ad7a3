package com.zalnerex.platform.hotfix;

import com.google.gson.Gson;
import com.xh.xhcore.common.base.XhBaseApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the distributed patch list in a file that the platform's apps read.
 */
public final class HotfixPatchInfoManager {
    private static final String FILE_NAME = "hotfix_patch_infos.json";

    private HotfixPatchInfoManager() {
    }

    private static File file() {
        return new File(XhBaseApplication.mContext.getFilesDir(), FILE_NAME);
    }

    /**
     * The stored list, or null when none is stored or it can't be read.
     */
    public static RemotePatchInfos readAllPatchInfos() {
        File file = file();
        if (!file.exists()) {
            return null;
        }
        try {
            return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), RemotePatchInfos.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static void writePatchInfos(RemotePatchInfos infos) {
        try {
            Files.write(file().toPath(), new Gson().toJson(infos).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
