/*
 * Keyed lookup plus a clear that empties the store; AdIdProvider implements it over the ad-id map.
 */
package com.braletor.ads.provider;

public interface Provider<T> {
    T query(String key);

    void clear();
}
