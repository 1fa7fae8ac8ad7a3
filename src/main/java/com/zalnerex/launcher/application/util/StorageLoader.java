/*
 * Reports total and free storage for the device. loadStorageStats starts from the data partition's
 * figures. On a few listed models it only raises the total to a fixed floor. On all other models
 * it replaces those figures with a sum over volumes read through hidden StorageManager methods by
 * reflection. If that reflective read throws, invokeStorageStats returns null and the
 * data-partition figures are kept.
 */
package com.zalnerex.launcher.application.util;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import com.zalnerex.launcher.common.base.BaseApplication;
import com.zalnerex.launcher.component.MyLog;
import com.zaze.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class StorageLoader {

    public static StorageStats loadStorageStats() {
        // 内部存储空间
        StorageStats stats = getInnerStorage();
        switch (Build.MODEL) {
            case "SM-P355C":
            case "SM-P350":
            case "Lenovo TB-8604F":
                // The total is raised to the constant when smaller and never lowered, since a
                // negative difference becomes 0; free space is left as it is.
                stats.addTotalSpace(Math.max(0x400000000L - stats.getTotalSpace(), 0));
                break;
            case "BZT-W09":
                stats.addTotalSpace(Math.max(0x800000000L - stats.getTotalSpace(), 0));
                break;
            default:
                // Only a non-null result replaces the data-partition figures.
                StorageStats deviceStats = invokeStorageStats();
                if (deviceStats != null) {
                    stats = deviceStats;
                }
        }
        stats.log();
        return stats;
    }


    private static StorageStats invokeStorageStats() {
        BaseApplication application = BaseApplication.Companion.getInstance();
        StorageManager storageManager = (StorageManager) application.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] volumes;
        StorageStats stats = new StorageStats();
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // Below M, every volume from getVolumeList is counted, with usable space as free. From
            // M on, getVolumes is used with free space and a type filter.
            if (sdkInt < Build.VERSION_CODES.M) {
                Method methodList = StorageManager.class.getDeclaredMethod("getVolumeList");
                volumes = (StorageVolume[]) methodList.invoke(storageManager);
                if (volumes != null) {
                    Method methodGetPath = null;
                    for (StorageVolume volume : volumes) {
                        if (methodGetPath == null) {
                            // The getPathFile method is looked up on the first volume's class and
                            // reused for the rest.
                            methodGetPath = volume.getClass().getDeclaredMethod("getPathFile");
                        }
                        File path = (File) methodGetPath.invoke(volume);
                        stats.addTotalSpace(path.getTotalSpace());
                        stats.addFreeSpace(path.getUsableSpace());
                    }
                }
            } else {
                Method methodList = StorageManager.class.getDeclaredMethod("getVolumes");
                List<Object> volumeList = (List<Object>) methodList.invoke(storageManager);
                for (int i = 0; i < volumeList.size(); i++) {
                    Object volume = volumeList.get(i);
                    Class<?> clazz = volume.getClass();
                    // Reads the public int field "type" of each hidden volume object; a missing
                    // field throws, and the whole result becomes null.
                    Field fieldType = clazz.getField("type");
                    int type = fieldType.getInt(volume);

                    MyLog.d("[Lc]::Debug", "Volume type: " + type);

                    // 只统计类型 0 和 1 的卷
                    if (type > 1 || type < 0) {
                        continue;
                    }

                    long primarySize = 0;
                    // For type 1, the size comes from StorageStatsManager on O and later and from
                    // getPrimaryStorageSize on N_MR1. Otherwise it stays 0, and the path total is
                    // used, as it is for the -1 of a failed lookup.
                    if (type == 1) {
                        if (sdkInt >= Build.VERSION_CODES.O) {
                            Method uuid = clazz.getDeclaredMethod("getFsUuid");
                            String fsUuid = (String) uuid.invoke(volume);
                            primarySize = getTotalSize(fsUuid);
                        } else if (sdkInt >= Build.VERSION_CODES.N_MR1) {
                            Method methodTotal = StorageManager.class.getMethod("getPrimaryStorageSize");
                            primarySize = (long) methodTotal.invoke(storageManager);
                        }
                    }

                    Method methodMounted = clazz.getDeclaredMethod("isMountedReadable");
                    Boolean mounted = (Boolean) methodMounted.invoke(volume);
                    long total = primarySize;
                    long free = 0;
                    // An unmounted volume still adds primarySize to the total but nothing to free
                    // space. A mounted one uses primarySize when it is positive, otherwise its
                    // path total.
                    if (mounted) {
                        Method methodPath = clazz.getDeclaredMethod("getPath");
                        File path = (File) methodPath.invoke(volume);
                        total = primarySize > 0 ? primarySize : path.getTotalSpace();
                        free = path.getFreeSpace();
                    }
                    stats.addTotalSpace(total);
                    stats.addFreeSpace(free);
                }
            }
            stats.log();
        } catch (Exception e) {
            Log.w("[Lc]::Error", "loadStorageStats", e);
            // Any reflective failure, including an exception that escapes getTotalSize, discards
            // the partial sums.
            stats = null;
        }
        return stats;
    }

    private static StorageStats getInnerStorage() {
        StorageStats stats = new StorageStats();
        // Both figures describe Environment.getDataDirectory only.
        stats.addTotalSpace(FileUtil.getTotalSpace(Environment.getDataDirectory()));
        stats.addFreeSpace(FileUtil.getFreeSpace(Environment.getDataDirectory()));
        return stats;
    }

    public static long getTotalSize(String fsUuid) {
        try {
            // A null fsUuid selects StorageManager.UUID_DEFAULT. A malformed one throws
            // IllegalArgumentException, which is not caught here and reaches invokeStorageStats.
            UUID uuid = fsUuid == null ? StorageManager.UUID_DEFAULT : UUID.fromString(fsUuid);
            StorageStatsManager storageStatsManager = BaseApplication.Companion.getInstance().getSystemService(StorageStatsManager.class);
            return  storageStatsManager.getTotalBytes(uuid);
        } catch (NoSuchFieldError | NoClassDefFoundError | NullPointerException | IOException e) {
            e.printStackTrace();
        }
        // -1 signals failure for the listed errors; the caller treats it like 0 and falls back to
        // the path total.
        return -1;
    }
}
