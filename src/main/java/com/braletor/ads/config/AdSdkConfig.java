/*
 * Loads the ad properties from the app's assets through init and answers lookups from a static
 * Properties. Before init, or after a failed read, every lookup gives null. TrackSdkConfig reuses
 * load for its own file.
 */
package com.braletor.ads.config;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The ad config, shipped as assets/ad_sdk_config.properties. A missing key gives null.
 */
public class AdSdkConfig {
    private static final String FILE_NAME = "ad_sdk_config.properties";
    /**
     * Starts empty so that get works before init; init replaces the whole object rather than
     * adding keys to it.
     */
    private static Properties sConfig = new Properties();

    public static void init(Context context) {
        sConfig = load(context, FILE_NAME);
    }

    public static String get(String key) {
        return sConfig.getProperty(key);
    }

    /**
     * Reads a properties file from the assets; an unreadable file gives no keys.
     */
    static Properties load(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            // A missing asset or a read error is only logged, so the caller still gets a usable
            // object.
            Log.e("LogUtils", "cannot read " + fileName, e);
        }
        return properties;
    }
}
