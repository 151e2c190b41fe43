/*
 * Receives the outcome of one ad-id map request; HttpHandler calls exactly one of the two methods.
 */
package com.braletor.ads;

/**
 * Told whether the game's ad-id map has loaded. Called on the request's own thread.
 */
public interface AdConfigLoadListener {
    void loadSuccess();

    void loadFail(String message);
}
