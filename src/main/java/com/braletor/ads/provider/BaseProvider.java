/*
 * Base for a channel's ad provider: setAdType records which of the four ad types are on, and a
 * subclass reads those flags in register to build its adapters.
 */
package com.braletor.ads.provider;

import android.content.Context;

import com.braletor.ads.adapter.BaseAdapter;

import java.util.List;

/**
 * A channel's ad provider, loaded by name from the ad config. It builds the adapters of the ad
 * types that setAdType opens.
 */
public abstract class BaseProvider {
    /**
     * All four are false until setAdType runs.
     */
    protected boolean openBanner;
    protected boolean openInter;
    protected boolean openReward;
    protected boolean openNative;

    public void setAdType(boolean openBanner, boolean openInter, boolean openReward, boolean openNative) {
        this.openBanner = openBanner;
        this.openInter = openInter;
        this.openReward = openReward;
        this.openNative = openNative;
    }

    public abstract List<BaseAdapter> register(Context context);
}
