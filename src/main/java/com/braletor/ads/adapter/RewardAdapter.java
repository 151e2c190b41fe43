/*
 * Rewarded ad base with the same one-load-at-a-time gate as interstitials, kept in its own static
 * isFetch flag shared by every rewarded adapter. setUp resets the gate. fetch calls realFetch
 * directly in both branches, skipping the base class's log. The gate is cleared by load failure,
 * show success, show failure, completion and close. Show failure clears it without a time check.
 */
package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.ads.JinkeAdType;
import com.braletor.ads.config.TrackSdkConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class RewardAdapter extends BaseAdapter {
    protected static boolean isFetch = false;

    public RewardAdapter(Context context, String gridName, JinkeAdType adType) {
        super(context, gridName, adType);
    }

    @Override
    public boolean isAdReady() {
        return false;
    }

    @Override
    public void realFetch(String adPositionId, String sceneId) {

    }

    @Override
    public void realShow(String adPositionId, String sceneId) {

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

    /**
     * Clears the gate, so the next fetch always reaches realFetch even if an earlier load never
     * reported back.
     */
    @Override
    public void setUp(Activity activity) {
        Log.d("LogUtils", "RewardAdapter--setUp"+isFetch);
        isFetch = false;//重置广告加载状态
    }

    @Override
    public void fetch(String adPositionId) {
        Log.d("LogUtils", "RewardAdapter--fetch"+isFetch);
        String openMultiAdFetch = TrackSdkConfig.getInstance().get("open_multi_ad_fetch");
        if(!TextUtils.isEmpty(openMultiAdFetch) && openMultiAdFetch.equals("1")){
            realFetch(adPositionId);
        }else{
            if(!isFetch){//验证加载状态
                isFetch = true;
                realFetch(adPositionId);
            }else{
                // A repeat fetch while gated is answered at once with a load success whose map
                // holds only adPositionId and ad_type.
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
    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        super.onAdLoadSuccess(resultMap);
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
        isFetch = false;
    }

    @Override
    public void onAdClicked(Map<Object, Object> resultMap) {
        super.onAdClicked(resultMap);
    }

    /**
     * Unlike the base event methods, this adds no ad_type to the map and does not log before
     * calling showComplete.
     */
    public void onAdShowComplete(Map<Object, Object> resultMap) {
        if(adListener!=null){
            adListener.showComplete(resultMap);
        }
        isFetch = false;
    }

    @Override
    public void onAdClosed(Map<Object, Object> resultMap) {
        super.onAdClosed(resultMap);
        isFetch =false;
    }
}
