/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: runs shell commands.
 */
package com.zaze.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class ZCommand {
    private ZCommand() {
    }

    public static class CommandResult {
        public int result = -1;
        public List<String> successList = new ArrayList<>();
        public List<String> errorList = new ArrayList<>();

        public boolean isSuccess() {
            return result == 0;
        }
    }

    /**
     * Whether a su binary is on this device.
     */
    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSuccess(CommandResult result) {
        return result != null && result.isSuccess();
    }

    public static CommandResult execCmdForRes(String command) {
        return exec(new String[]{"sh", "-c", command});
    }

    public static CommandResult execRootCmdForRes(String command) {
        if (!isRoot()) {
            return new CommandResult();
        }
        return exec(new String[]{"su", "-c", command});
    }

    private static CommandResult exec(String[] command) {
        CommandResult res = new CommandResult();
        try {
            Process process = Runtime.getRuntime().exec(command);
            read(process.getInputStream(), res.successList);
            read(process.getErrorStream(), res.errorList);
            res.result = process.waitFor();
        } catch (Exception e) {
            res.errorList.add(String.valueOf(e));
        }
        return res;
    }

    private static void read(java.io.InputStream in, List<String> into) throws java.io.IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = reader.readLine()) != null) {
                into.add(line);
            }
        }
    }
}
