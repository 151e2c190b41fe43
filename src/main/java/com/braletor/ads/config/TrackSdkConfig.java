/*
 * Singleton holder of the track properties, which init loads from the assets through
 * AdSdkConfig.load.
 */
package com.braletor.ads.config;

import android.content.Context;

import java.util.Properties;

/**
 * The track config, shipped as assets/track_sdk_config.properties. Before init every key gives
 * null.
 */
public class TrackSdkConfig {
    private static final String FILE_NAME = "track_sdk_config.properties";
    private static final TrackSdkConfig INSTANCE = new TrackSdkConfig();
    private Properties config = new Properties();

    public static TrackSdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A second init reloads the file and drops every key from the previous load.
     */
    public void init(Context context) {
        config = AdSdkConfig.load(context, FILE_NAME);
    }

    public String get(String key) {
        return config.getProperty(key);
    }
}
