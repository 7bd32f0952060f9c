/*
 * Stand-in for the ad SDK's cache manager, which can't be had here: it keeps the caches that
 * register.
 */
package com.rentavik.lib.cache;

import java.util.ArrayList;
import java.util.List;

public final class CacheManager {
    private static final List<ICache<?>> CACHES = new ArrayList<ICache<?>>();

    private CacheManager() {
    }

    public static synchronized void registerCache(ICache<?> cache) {
        CACHES.add(cache);
    }
}
