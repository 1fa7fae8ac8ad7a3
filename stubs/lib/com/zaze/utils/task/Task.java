/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: its named background
 * tasks.
 */
package com.zaze.utils.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public final class Task {
    private static final Map<String, Future<?>> TASKS = new ConcurrentHashMap<>();

    private Task() {
    }

    /**
     * Cancels every task not yet done and forgets them all.
     */
    public static void clear() {
        for (Future<?> future : TASKS.values()) {
            future.cancel(true);
        }
        TASKS.clear();
    }
}
