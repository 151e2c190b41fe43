/*
 * Each constant carries its string code, which is the key under which AdIdProvider stores that
 * type's positions.
 */
package com.braletor.ads;

/**
 * Ad types. The code is the one the ad-id map uses as its query key, and the "ad_type" that the
 * listener receives.
 */
public enum JinkeAdType {
    REWARD("1"),
    BANNER("2"),
    INTER("3"),
    NATIVE("4");

    private final String adType;

    JinkeAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
