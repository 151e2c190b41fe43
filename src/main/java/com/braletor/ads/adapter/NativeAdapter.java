/*
 * Native ad base that supplies no-op defaults for setUp and every realFetch and realShow overload
 * and reports the ad as never ready. Subclasses override the hooks they use and must implement
 * showNativeView to toggle display.
 */
package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.braletor.ads.JinkeAdType;

public abstract class NativeAdapter extends BaseAdapter {

    public NativeAdapter(Context context, String gridName, JinkeAdType adType) {
        super(context, gridName,adType);
    }
    /**
     * Every hook below does nothing until a subclass overrides it.
     */
    @Override
    public boolean isAdReady() {
        return false;
    }

    @Override
    public void realFetch(String adPositionId) {

    }

    @Override
    public void realFetch(String adPositionId, int width, int height) {

    }

    @Override
    public void realFetch(String adPositionId, String sceneId) {

    }


    @Override
    public void realShow(String adPositionId) {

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

    @Override
    public void setUp(Activity activity) {

    }

    /**
     * Same sizing as the banner version: in landscape the params become half the display pixels,
     * truncated, e.g. 1920x1080 gives 960x540; portrait leaves them unchanged.
     */
    public void setLandcape(Activity activity,FrameLayout.LayoutParams params){
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dmpw = dm.widthPixels;
            int dmph = dm.heightPixels;
            params.width = (int) (dmpw*0.5);
            params.height = (int) (dmph*0.5);
        }
    }



    /**
     * Subclasses toggle the native ad's visibility here.
     */
    public abstract void showNativeView(boolean isShow);


}
