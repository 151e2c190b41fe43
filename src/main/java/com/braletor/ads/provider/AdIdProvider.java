/*
 * Singleton store of the ad-id map: HttpHandler writes it through update, callers read one type
 * through query, and clear empties it.
 */
package com.braletor.ads.provider;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's ad-id map: per type code ("1" reward, "2" banner, "3" interstitial), position id to
 * channel ad id. HttpHandler fills it from the ad-id server.
 */
public class AdIdProvider implements Provider<Map> {
    private static final AdIdProvider INSTANCE = new AdIdProvider();
    /**
     * Concurrent because the request thread writes while other threads query. The inner maps are
     * the ones parse built and are handed out as they are, not copied.
     */
    private final Map<String, Map<String, String>> adIds = new ConcurrentHashMap<>();

    public static AdIdProvider getInstance() {
        return INSTANCE;
    }

    /**
     * An unknown type gives an empty map.
     */
    @Override
    public Map query(String type) {
        Map<String, String> map = adIds.get(type);
        // The empty map is immutable, so putting into a result for an unknown type throws
        // UnsupportedOperationException.
        return map == null ? Collections.emptyMap() : map;
    }

    /**
     * Replaces the whole map with a loaded one.
     */
    public void update(Map<String, Map<String, String>> loaded) {
        // Clearing first means types absent from the loaded map disappear rather than keeping
        // their old positions.
        adIds.clear();
        adIds.putAll(loaded);
    }

    @Override
    public void clear() {
        adIds.clear();
    }
}
