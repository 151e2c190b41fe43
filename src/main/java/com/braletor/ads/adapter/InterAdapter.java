/*
 * Interstitial base that, unless remote config "open_multi_ad_fetch" is "1", allows one load at a
 * time through a static isFetch flag shared by every interstitial adapter. fetch sets the flag. A
 * repeat fetch while it is set gets an immediate load success instead of a new request. The flag
 * is cleared on load failure, show success, close, and on show failure only when the last load
 * success is more than three minutes old. RewardAdapter declares its own flag, so the two gates
 * are independent.
 */
package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.braletor.ads.JinkeAdType;
import com.braletor.ads.config.TrackSdkConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class InterAdapter extends BaseAdapter {
    private long adLoadSuccessTime = 0;
    /**
     * 3 * 60 * 1000 = 180000 ms.
     */
    private final long TIME_INTERVAL = 3 * 60 * 1000; // 单位：毫秒
    protected static boolean isFetch = false;

    public InterAdapter(Context context, String gridName, JinkeAdType adType) {
        super(context, gridName,adType);
    }

    @Override
    public void fetch(String adPositionId) {
        String openMultiAdFetch = TrackSdkConfig.getInstance().get("open_multi_ad_fetch");
        // TextUtils.isEmpty covers null; with "1" the flag is neither checked nor set, and
        // realFetch is called without the base class's log line.
        if(!TextUtils.isEmpty(openMultiAdFetch) && openMultiAdFetch.equals("1")){
            realFetch(adPositionId);
        }else{
            if(!isFetch){//验证加载状态
                isFetch = true;
                super.fetch(adPositionId);
            }else{
                // A repeat fetch while gated is answered at once with a load success carrying only
                // adPositionId and ad_type. It calls the base method, so adLoadSuccessTime is not
                // refreshed.
                Map<Object, Object> resultMap = new HashMap<>();
                resultMap.put("adPositionId", adPositionId);
                super.onAdLoadSuccess(resultMap);
            }
        }
    }

    @Override
    public void show(String adPositionId) {
        super.show(adPositionId);
    }
    @Override
    public void show(String adPositionId, String sceneId) {
        super.show(adPositionId, sceneId);
    }
    @Override
    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        super.onAdLoadSuccess(resultMap);
        // The time is recorded after the listener has been notified, and only for loads routed
        // through this override.
        adLoadSuccessTime = System.currentTimeMillis();
    }

    @Override
    public void onAdLoadFail(Map<Object, Object> resultMap) {
        super.onAdLoadFail(resultMap);
        isFetch = false;
    }

    @Override
    public void onAdShowSuccess(Map<Object, Object> resultMap) {
        super.onAdShowSuccess(resultMap);
        isFetch = false;
    }

    @Override
    public void onAdShowFail(Map<Object, Object> resultMap) {
        super.onAdShowFail(resultMap);
        long currentTime = System.currentTimeMillis();
        // 如果上次请求成功的时间与当前时间的时间差大于设定的时间间隔
        if (currentTime - adLoadSuccessTime > TIME_INTERVAL) {
            isFetch = false;//重新开启拉取广告
            super.onAdLoadFail(resultMap);
        }
    }

    @Override
    public void onAdClicked(Map<Object, Object> resultMap) {
        super.onAdClicked(resultMap);
    }

    @Override
    public void onAdClosed(Map<Object, Object> resultMap) {
        super.onAdClosed(resultMap);
        isFetch =false;
    }


    /**
     * Defaults: not ready, and the unsupported fetch and show overloads are no-ops.
     */
    @Override
    public boolean isAdReady() {
        return false;
    }

    @Override
    public void realFetch(String adPositionId, int width, int height) {

    }

    @Override
    public void realFetch(String adPositionId, String sceneId) {

    }


    @Override
    public void realShow(Activity activity, int location, String adPositionId) {

    }

    @Override
    public void realShow(Activity activity, int x, int y, String adPositionId) {

    }

    @Override
    public void realShow(Activity activity, String adPositionId, String sceneId, String rewardExtra) {

    }
    @Override
    public void realShow(String adPositionId, String sceneId) {

    }

}
