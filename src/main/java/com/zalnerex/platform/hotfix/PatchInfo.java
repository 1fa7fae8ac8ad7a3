package com.zalnerex.platform.hotfix;

/**
 * One app's hot-fix patch as the server distributes it.
 */
public class PatchInfo {
    public String packageName;
    public long version;
    public String patchUrl;
    public String md5;

    public String getPackageName() {
        return packageName;
    }
}
