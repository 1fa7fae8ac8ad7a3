package com.xh.xhcore.common.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The micro-service addresses xhcore has looked up, kept in memory.
 */
public final class BaseMicroServer {
    private static final BaseMicroServer INSTANCE = new BaseMicroServer();
    private final Map<String, String> memoryCache = new ConcurrentHashMap<>();

    public static BaseMicroServer getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the addresses, so the next request looks them up again.
     */
    public void clearMicroServerMemoryCache() {
        memoryCache.clear();
    }
}
