/*
 * Puts a banner view from the subclass's getView on top of an activity by adding it to the
 * window's decor view, either at a preset gravity or at pixel coordinates. Both show paths first
 * detach the view from any other parent, and add it only when it is not already on that activity's
 * decor view. A repeated show while it is attached goes to the subclass's showBanner instead. A
 * static flag shared by all banner adapters records that a banner was added. getViewConfig reports
 * the view's measured size to the listener asynchronously through onAdShowSuccess.
 */
package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braletor.ads.Constant;
import com.braletor.ads.JinkeAdType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BannerAdapter extends BaseAdapter {
    private final String TAG = "LogUtils_" + BannerAdapter.class.getName();
    //自动刷新banner条件
    protected static int defaultIntervalTime = 30;
    /**
     * Static, so shared by every banner adapter. Set once a banner view has been added.
     */
    protected static boolean isShowBanner = false;

    public BannerAdapter(Context context, String gridName, JinkeAdType adType) {
        super(context, gridName, adType);
    }
    /**
     * Defaults: the ad reports not ready and the scene-id fetch and show overloads do nothing, so
     * subclasses override only what they support.
     */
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
    public void realShow(Activity activity,String adPositionId, String sceneId, String rewardExtra){

    }
    @Override
    public void realShow(Activity activity, int location, String adPositionId) {
        Log.i(TAG, "show--location--" + isShowBanner);
        View view = getView();
        // The decor view is the container so the banner overlays all activity content; the cast
        // relies on it being a FrameLayout.
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // location indexes Constant.LOCATION, and a value outside that array throws
        // ArrayIndexOutOfBoundsException.
        params.gravity = Constant.LOCATION[location];
        params.setMargins(0, 0, 0, 0);

        // The view is added when it isn't on this activity's decor view yet. While it is, later
        // calls only show it and do not apply the new gravity or params.
        if (view.getParent() != root) {
            // addView throws IllegalStateException for a child that still has a parent, so the
            // view is detached from any previous container first.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            isShowBanner = true;
            root.addView(view, params);
        } else {
            showBanner(isShowBanner);
        }

    }

    @Override
    public void realShow(Activity activity, int x, int y, String adPositionId) {

        Log.i(TAG, "show--XY");
        View view = getView();
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // 如果扭动图片的x坐标为-1，则进行居中处理
        if (x == -1 && y == -1) {
            params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        }else{
            // With only one coordinate at -1, that axis is centered by gravity and the other is
            // placed by translation, e.g. x=-1, y=200 gives CENTER_HORIZONTAL plus setY(200);
            // gravity is assigned, not combined, so only one center flag is set here.
            if(x ==-1){
                params.gravity = Gravity.CENTER_HORIZONTAL;
            }else{
                view.setX(x);
            }
            if(y ==-1){
                params.gravity =  Gravity.CENTER_VERTICAL;
            }else{
                view.setY(y);
            }
        }
        // setX and setY above already moved the view even when it is attached; only the new params
        // are ignored in the else branch.
        if (view.getParent() != root) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            isShowBanner = true;
            root.addView(view, params);
        } else {
            showBanner(isShowBanner);
        }
    }

    /**
     * In landscape the params become half the display size, truncated, e.g. 2400x1080 pixels gives
     * 1200x540; in portrait the params are left unchanged.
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
    //获取广告位尺寸
    public String getViewConfig(View view,Map<Object,Object> resultMap){
        // Posting to the view defers the read until its queue runs, after layout, when getWidth
        // and getHeight hold measured values rather than 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                Log.d(TAG, "通过post获取； width : " + viewWidth + " height : " + viewHeight);
                try {
                    jsonObject.put("width", viewWidth);
                    jsonObject.put("height", viewHeight);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // resultMap must be non-null, or put throws NullPointerException inside the
                // runnable; the stored value looks like {"width":640,"height":100}.
                resultMap.put("ad_view_config",jsonObject.toString());
                onAdShowSuccess(resultMap);
            }
        });

        // Always returns "{}" at once; the size never comes back through this value, only through
        // the later onAdShowSuccess call.
        return "{}";
    }

    /**
     * The show methods compare this view's parent with the decor view, so returning a new view on
     * each call would add another banner each time.
     */
    public abstract View getView();

    public abstract void showBanner(boolean isShow);

}
