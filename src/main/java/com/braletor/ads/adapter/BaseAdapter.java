/*
 * Common base for ad adapters that stores the context, grid name, ad type and an optional
 * listener. It routes the public fetch and show overloads to matching abstract realFetch and
 * realShow methods, which each ad format implements. Subclasses report outcomes through the onAd*
 * methods, which tag the result map with the ad type under "ad_type" and forward it to the
 * listener. Without a listener, events are only logged.
 */
package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.JinkeAdListener;
import com.braletor.ads.JinkeAdType;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAdapter {

    //上下文
    public Context context;
    private String gridName;
    //广告类型
    protected JinkeAdType adType;
    //广告监听
    protected JinkeAdListener adListener;
    //result的json对象
    private JSONObject resultJson;

    /**
     * context is public and mutable; adType must be non-null, since every onAd* method calls
     * adType.getAdType().
     */
    public BaseAdapter(Context context,String gridName, JinkeAdType adType){
        this.context = context;
        this.gridName =gridName;
        this.adType = adType;
    }

    /**
     * Listener events raised before this call are logged but not delivered; a later call replaces
     * the previous listener.
     */
    public void setAdListener(JinkeAdListener adListener){
        this.adListener =adListener;
    }

    public JinkeAdType getAdType(){
        return adType;
    }
    public String getGridName(){
        return gridName;
    }
    //初始化广告信息
    public abstract void setUp(Activity activity);
    //加载广告
    public void fetch(String adPositionId){
        Log.d("LogUtils", "BaseAdapter--fetch");
        realFetch(adPositionId);
    }
    public void fetch(String adPositionId, int width, int height) {
        Log.d("LogUtils", "BaseAdapter--fetch");
        realFetch(adPositionId,width,height);
    }
    public void fetch(String adPositionId,String sceneId){
        Log.d("LogUtils", "BaseAdapter--fetch");
        realFetch(adPositionId,sceneId);
    }

    public abstract void realFetch(String adPositionId);

    public abstract void realFetch(String adPositionId, int width, int height) ;
    public abstract void realFetch(String adPositionId,String sceneId);
    //判断广告准备妥当
    public abstract boolean isAdReady();
    //展示广告
    public void show(String adPositionId){
        Log.d("LogUtils", "BaseAdapter--show");
        realShow(adPositionId);
    }
    public void show(String adPositionId,String sceneId){
        Log.d("LogUtils", "BaseAdapter--show");
        realShow(adPositionId,sceneId);
    }

    /**
     * The location overload positions by a preset index and the next overload by pixel
     * coordinates; both are the paths BannerAdapter implements.
     */
    public void show(Activity activity, int location,String adPositionId) {
        Log.d("LogUtils", "BaseAdapter--show");
        realShow(activity,location,adPositionId);
    }

    public void show(Activity activity, int x, int y,String adPositionId) {
        Log.d("LogUtils", "BaseAdapter--show");
        realShow(activity, x, y,adPositionId);
    }
    /**
     * Dispatches to the four-argument realShow, which carries the scene id and rewardExtra through
     * to the subclass.
     */
    public void show(Activity activity, String adPositionId, String sceneId, String rewardExtra){
        Log.d("LogUtils", "BaseAdapter--show");
        realShow(activity,adPositionId,sceneId,rewardExtra);
    }

    public abstract void realShow(String adPositionId);
    public abstract void realShow(String adPositionId, String sceneId);

    public abstract void realShow(Activity activity, int location,String adPositionId);

    public abstract void realShow(Activity activity, int x, int y,String adPositionId);
    public abstract void realShow(Activity activity,String adPositionId,String sceneId, String rewardExtra);

    //隐藏广告
    public abstract void hide();
    //回收广告
    public abstract void recycle();

    /**
     * Shared pattern for every onAd* method: a null map is passed to the listener untagged, and a
     * non-null map gets "ad_type" overwritten in place, so the caller's map is changed.
     */
    public void onAdLoadSuccess(Map<Object,Object> resultMap){
        Log.d("LogUtils", "BaseAdapter--onAdLoadSuccess:"+adType.getAdType());

        if(resultMap !=null){
            resultMap.put("ad_type", adType.getAdType());
        }
        if(adListener!=null){
            adListener.loadSuccess(resultMap);
        }

    }

    public void onAdLoadFail(Map<Object,Object> resultMap){
        Log.d("LogUtils", "BaseAdapter--onAdLoadFail");

        if(resultMap !=null){
            resultMap.put("ad_type", adType.getAdType());
        }
        if(adListener!=null){
            adListener.loadFail(resultMap);
        }
    }

    public void onAdShowSuccess(Map<Object,Object> resultMap){
        Log.d("LogUtils", "BaseAdapter--onAdShowSuccess");

        if(resultMap !=null){
            resultMap.put("ad_type", adType.getAdType());
        }
        if(adListener!=null){
            adListener.showSuccess(resultMap);
        }
    }

    public void onAdShowFail(Map<Object,Object> resultMap){
        Log.d("LogUtils", "BaseAdapter--onAdShowFail");

        if(resultMap !=null){
            resultMap.put("ad_type", adType.getAdType());
        }
        if(adListener!=null){
            adListener.showFail(resultMap);
        }
    }

    /**
     * Called by subclasses when the ad is dismissed; InterAdapter and RewardAdapter also clear
     * their fetch gate after forwarding.
     */
    public void onAdClosed(Map<Object,Object> resultMap){
        Log.d("LogUtils", "BaseAdapter--onAdClosed");

        if(resultMap !=null){
            resultMap.put("ad_type", adType.getAdType());
        }
        if(adListener!=null){
            adListener.adClosed(resultMap);
        }
    }

    public void onAdClicked(Map<Object,Object> resultMap){
        Log.d("LogUtils", "BaseAdapter--onAdClicked");

        if(resultMap !=null){
            resultMap.put("ad_type", adType.getAdType());
        }
        if(adListener!=null){
            adListener.adClicked(resultMap);
        }
    }




    public abstract void close();
}
