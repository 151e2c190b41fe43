/*
 * Stores one boolean in the library's private preferences file. apply writes to disk
 * asynchronously, but the new value can be read at once.
 */
package com.braletor.ads.util;

import android.content.Context;

public class SharedPreferencesUtils {
    public static final String FILE_NAME = "braletor_ads";

    public static void putSpBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
