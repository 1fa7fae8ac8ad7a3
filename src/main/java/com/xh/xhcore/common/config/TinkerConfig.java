/*
 * Stores two hot-fix flags, one for restarting and one for rolling back on screen off, through
 * chained setters that return this. Both start false, and nothing here acts on them.
 */
package com.xh.xhcore.common.config;

/**
 * When a hot-fix patch is applied or rolled back.
 */
public class TinkerConfig {
    private boolean patchRestartOnScreenOff;
    private boolean patchRollbackOnScreenOff;

    public TinkerConfig setPatchRestartOnScreenOff(boolean value) {
        patchRestartOnScreenOff = value;
        return this;
    }

    public TinkerConfig setPatchRollbackOnScreenOff(boolean value) {
        patchRollbackOnScreenOff = value;
        return this;
    }

    public boolean isPatchRestartOnScreenOff() {
        return patchRestartOnScreenOff;
    }

    public boolean isPatchRollbackOnScreenOff() {
        return patchRollbackOnScreenOff;
    }
}
