/*
 * Holds a server patch list and its change version behind plain getters and setters, in the shape
 * that HotfixPatchInfoManager reads and writes with Gson.
 */
package com.zalnerex.platform.hotfix;

import java.util.List;

/**
 * The patches the server distributes, with the version of that list.
 */
public class RemotePatchInfos {
    private long changeVersion;
    private List<PatchInfo> content;

    public long getChangeVersion() {
        return changeVersion;
    }

    public void setChangeVersion(long changeVersion) {
        this.changeVersion = changeVersion;
    }

    public List<PatchInfo> getContent() {
        return content;
    }

    public void setContent(List<PatchInfo> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints the patch count rather than the patches; a null list counts as 0.
        return "RemotePatchInfos{changeVersion=" + changeVersion + ", content=" + (content == null ? 0 : content.size()) + "}";
    }
}
