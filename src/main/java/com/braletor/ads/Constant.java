/*
 * Holds mutable static channel ad ids shared between the manager and the adapters, plus gravity
 * values used to place a banner.
 */
package com.braletor.ads;

import android.view.Gravity;

/**
 * Channel ad ids that AdManager sets and a channel's adapters read, and the banner locations that
 * BannerAdapter indexes.
 */
public class Constant {
    /**
     * These stay null until assigned, and nothing here synchronizes them.
     */
    public static String CHANNEL_AD_APP_ID;
    public static String CHANNEL_AD_KEY_ID;
    public static String CHANNEL_AD_BANNER_ID;
    public static String CHANNEL_AD_INTER_ID;
    public static String CHANNEL_AD_REWARD_ID;
    public static String CHANNEL_AD_NATIVE_ID;

    /**
     * Banner positions by location index: 0 top, 1 bottom.
     */
    public static final int[] LOCATION = {
            Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
    };
}
