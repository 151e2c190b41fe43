/*
 * Stand-in for a channel's ad SDK and its provider, which are not rebuilt here. Its adapters load
 * at once from the channel ad ids that AdManager put in Constant (an empty id fails), show plain
 * one-colour placeholder views for banner and native ads, and report every result through the
 * base adapters' on* callbacks.
 */
package com.braletor.channel.ad.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braletor.ads.Constant;
import com.braletor.ads.JinkeAdType;
import com.braletor.ads.adapter.BannerAdapter;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.adapter.InterAdapter;
import com.braletor.ads.adapter.NativeAdapter;
import com.braletor.ads.adapter.RewardAdapter;
import com.braletor.ads.provider.BaseProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubAdProvider extends BaseProvider {

    @Override
    public List<BaseAdapter> register(Context context) {
        List<BaseAdapter> adapters = new ArrayList<>();
        if (openBanner) {
            adapters.add(new StubBannerAdapter(context));
        }
        if (openInter) {
            adapters.add(new StubInterAdapter(context));
        }
        if (openReward) {
            adapters.add(new StubRewardAdapter(context));
        }
        if (openNative) {
            adapters.add(new StubNativeAdapter(context));
        }
        return adapters;
    }

    static Map<Object, Object> result(String adPositionId, String adId) {
        Map<Object, Object> resultMap = new HashMap<>();
        resultMap.put("adPositionId", adPositionId);
        resultMap.put("adId", adId);
        return resultMap;
    }

    /**
     * Reports the load of adId and gives it back as the loaded ad, or null when it is empty.
     */
    static String load(BaseAdapter adapter, String adPositionId, String adId) {
        if (TextUtils.isEmpty(adId)) {
            adapter.onAdLoadFail(result(adPositionId, adId));
            return null;
        }
        adapter.onAdLoadSuccess(result(adPositionId, adId));
        return adId;
    }

    /**
     * A full-screen show: success then close for a loaded ad, else a show failure.
     */
    static boolean showAndClose(BaseAdapter adapter, String adPositionId, String adId) {
        if (adId == null) {
            adapter.onAdShowFail(result(adPositionId, null));
            return false;
        }
        adapter.onAdShowSuccess(result(adPositionId, adId));
        if (adapter instanceof RewardAdapter) {
            ((RewardAdapter) adapter).onAdShowComplete(result(adPositionId, adId));
        }
        adapter.onAdClosed(result(adPositionId, adId));
        return true;
    }

    /**
     * A wrap-content frame holding one solid box of the given size; a click on it is an ad click.
     */
    static FrameLayout placeholder(BaseAdapter adapter, int color, FrameLayout.LayoutParams size, String adPositionId, String adId) {
        FrameLayout frame = new FrameLayout(adapter.context);
        View box = new View(adapter.context);
        box.setBackgroundColor(color);
        box.setOnClickListener(v -> adapter.onAdClicked(result(adPositionId, adId)));
        frame.addView(box, size);
        return frame;
    }

    static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    static class StubBannerAdapter extends BannerAdapter {
        private String adId;
        private FrameLayout view;

        StubBannerAdapter(Context context) {
            super(context, "stub_banner", JinkeAdType.BANNER);
        }

        @Override
        public void setUp(Activity activity) {
        }

        @Override
        public void realFetch(String adPositionId) {
            adId = load(this, adPositionId, Constant.CHANNEL_AD_BANNER_ID);
        }

        @Override
        public void realFetch(String adPositionId, int width, int height) {
            realFetch(adPositionId);
        }

        @Override
        public boolean isAdReady() {
            return adId != null;
        }

        @Override
        public void realShow(String adPositionId) {
        }

        @Override
        public void realShow(Activity activity, int location, String adPositionId) {
            if (prepare(activity, adPositionId)) {
                super.realShow(activity, location, adPositionId);
                getViewConfig(view, result(adPositionId, adId));
            }
        }

        @Override
        public void realShow(Activity activity, int x, int y, String adPositionId) {
            if (prepare(activity, adPositionId)) {
                super.realShow(activity, x, y, adPositionId);
                getViewConfig(view, result(adPositionId, adId));
            }
        }

        /**
         * Builds the placeholder on the first show of a loaded banner; without one, a show failure.
         */
        private boolean prepare(Activity activity, String adPositionId) {
            if (adId == null) {
                onAdShowFail(result(adPositionId, null));
                return false;
            }
            if (view == null) {
                FrameLayout.LayoutParams size = new FrameLayout.LayoutParams(dp(context, 320), dp(context, 50));
                setLandcape(activity, size);
                view = placeholder(this, Color.rgb(0x1E, 0x88, 0xE5), size, adPositionId, adId);
            }
            return true;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void showBanner(boolean isShow) {
            if (view != null) {
                view.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void hide() {
            remove(view);
            view = null;
            adId = null;
        }

        @Override
        public void recycle() {
            hide();
        }

        @Override
        public void close() {
            hide();
        }
    }

    static class StubInterAdapter extends InterAdapter {
        private String adId;

        StubInterAdapter(Context context) {
            super(context, "stub_inter", JinkeAdType.INTER);
        }

        @Override
        public void setUp(Activity activity) {
        }

        @Override
        public void realFetch(String adPositionId) {
            adId = load(this, adPositionId, Constant.CHANNEL_AD_INTER_ID);
        }

        /**
         * fetchInterAd: the second argument is the media view, which a placeholder doesn't need.
         */
        @Override
        public void realFetch(String adPositionId, String mediaView) {
            realFetch(adPositionId);
        }

        @Override
        public boolean isAdReady() {
            return adId != null;
        }

        @Override
        public void realShow(String adPositionId) {
            String shown = adId;
            adId = null;
            showAndClose(this, adPositionId, shown);
        }

        @Override
        public void realShow(String adPositionId, String mediaView) {
            realShow(adPositionId);
        }

        @Override
        public void hide() {
            adId = null;
        }

        @Override
        public void recycle() {
            hide();
        }

        @Override
        public void close() {
            hide();
        }
    }

    static class StubRewardAdapter extends RewardAdapter {
        private String adId;

        StubRewardAdapter(Context context) {
            super(context, "stub_reward", JinkeAdType.REWARD);
        }

        @Override
        public void realFetch(String adPositionId) {
            adId = load(this, adPositionId, Constant.CHANNEL_AD_REWARD_ID);
        }

        @Override
        public void realFetch(String adPositionId, int width, int height) {
            realFetch(adPositionId);
        }

        @Override
        public boolean isAdReady() {
            return adId != null;
        }

        @Override
        public void realShow(String adPositionId) {
            String shown = adId;
            adId = null;
            showAndClose(this, adPositionId, shown);
        }

        @Override
        public void hide() {
            adId = null;
        }

        @Override
        public void recycle() {
            hide();
        }

        @Override
        public void close() {
            hide();
        }
    }

    static class StubNativeAdapter extends NativeAdapter {
        private String adId;
        private FrameLayout view;

        StubNativeAdapter(Context context) {
            super(context, "stub_native", JinkeAdType.NATIVE);
        }

        /**
         * fetchNativeAd: the second argument is the media view, which a placeholder doesn't need.
         */
        @Override
        public void realFetch(String adPositionId, String mediaView) {
            adId = load(this, adPositionId, Constant.CHANNEL_AD_NATIVE_ID);
        }

        @Override
        public boolean isAdReady() {
            return adId != null;
        }

        /**
         * showNativeAd(activity, adPositionId, positionIdConfig, mediaView).
         */
        @Override
        public void realShow(Activity activity, String adPositionId, String positionIdConfig, String mediaView) {
            if (adId == null) {
                onAdShowFail(result(adPositionId, null));
                return;
            }
            if (view == null) {
                FrameLayout.LayoutParams size = new FrameLayout.LayoutParams(dp(context, 300), dp(context, 250));
                setLandcape(activity, size);
                view = placeholder(this, Color.rgb(0x43, 0xA0, 0x47), size, adPositionId, adId);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                ((FrameLayout) activity.getWindow().getDecorView()).addView(view, params);
            }
            showNativeView(true);
            onAdShowSuccess(result(adPositionId, adId));
        }

        @Override
        public void showNativeView(boolean isShow) {
            if (view != null) {
                view.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void hide() {
            remove(view);
            view = null;
            adId = null;
        }

        @Override
        public void recycle() {
            hide();
        }

        @Override
        public void close() {
            hide();
        }
    }
}
