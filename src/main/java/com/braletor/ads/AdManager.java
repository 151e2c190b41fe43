/*
 * Routes a game's banner, interstitial, reward and native ad calls to channel adapters that are
 * loaded by reflection. Construction reads the ad config into static ids in Constant, then loads
 * the provider class named in that config and files its adapters into one map per ad type, keyed
 * by grid name. Each public fetch, show or visibility call takes the map for its type and forwards
 * the call to the adapters in it, often after writing the chosen platform id into a Constant
 * static. The five-argument constructor also requests ad ids through HttpHandler. One shared
 * instance is kept in a static field until recycle clears it.
 */
package com.braletor.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.adapter.BannerAdapter;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.adapter.InterAdapter;
import com.braletor.ads.adapter.NativeAdapter;
import com.braletor.ads.adapter.RewardAdapter;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.config.TrackSdkConfig;
import com.braletor.ads.network.HttpHandler;
import com.braletor.ads.provider.AdIdProvider;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.ads.provider.Provider;
import com.braletor.ads.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdManager {
    /**
     * Position id that the deprecated no-argument fetch and show methods pass to the adapters.
     */
    private static final String DEFAULT_AD_POSITION_ID = "0";
    /**
     * Config value meaning "enabled" for the open_*_ad keys. For example, open_banner_ad set to
     * "0" turns on banner fetching, while "1" or a missing key leaves it off.
     */
    private static final String OPEN_TYPE_AD = "0";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AdManager sAdManager;
    private BaseProvider provider;
    /**
     * Holds exactly the BANNER, INTER, REWARD and NATIVE keys, added by initRegister. Because of
     * that, get(type) in the dispatch methods returns a map for all four types, even if no adapter
     * was registered for a type.
     */
    private Map<JinkeAdType, Map<String, BaseAdapter>> providerRegister = new HashMap<>();
    private Context mContext;
    /**
     * These three flags are set only by the deprecated constructor. After the five-argument
     * constructor they stay false, so the no-argument fetchBanner, fetchInter and fetchReward do
     * nothing.
     */
    private boolean mOpenBannerAd = false;
    private boolean mOpenInterAd = false;
    private boolean mOpenRewardAd = false;
    /**
     * The id map filled by the five-argument constructor's ad-id request; after the deprecated
     * constructor it stays empty.
     */
    private Provider<Map> mMapProvider;
    /**
     * Set from channelId and securityId by the five-argument constructor, and -1 otherwise.
     */
    private int appId = -1;
    private int platformId = -1;

    /**
     * Older setup path: every platform id, including the banner, interstitial and reward ids,
     * comes from static config and not from a server request.
     */
    @Deprecated
    public AdManager(Context context) {
        this.mContext = context;
        // AdSdkConfig must be initialised before any get call below reads from it.
        AdSdkConfig.init(context);
        Constant.CHANNEL_AD_APP_ID = AdSdkConfig.get("platform_ad_app_id");
        Constant.CHANNEL_AD_KEY_ID = AdSdkConfig.get("platform_ad_key_id");
        Constant.CHANNEL_AD_BANNER_ID = AdSdkConfig.get("platform_ad_banner_id");
        Constant.CHANNEL_AD_INTER_ID = AdSdkConfig.get("platform_ad_inter_id");
        Constant.CHANNEL_AD_REWARD_ID = AdSdkConfig.get("platform_ad_reward_id");
        // The comparison is written as constant.equals(value), so a missing key gives false
        // instead of throwing.
        this.mOpenBannerAd = OPEN_TYPE_AD.equals(AdSdkConfig.get("open_banner_ad"));
        this.mOpenInterAd = OPEN_TYPE_AD.equals(AdSdkConfig.get("open_inter_ad"));
        this.mOpenRewardAd = OPEN_TYPE_AD.equals(AdSdkConfig.get("open_reward_ad"));
        // Adapters are registered here, before mMapProvider is assigned. Code that runs during
        // registration therefore sees mMapProvider as null.
        initRegister();
        mMapProvider = AdIdProvider.getInstance();
    }

    /**
     * Newer setup path: only the app and key ids come from config. The per-position ids are
     * obtained through HttpHandler, and the result is reported to the listener.
     */
    public AdManager(Context context, String gameId, int channelId, int securityId, AdConfigLoadListener listener) {
        this.mContext = context;
        AdSdkConfig.init(context);
        TrackSdkConfig.getInstance().init(context);
        this.appId = channelId;
        this.platformId = securityId;
        Constant.CHANNEL_AD_APP_ID = AdSdkConfig.get("platform_ad_app_id");
        Constant.CHANNEL_AD_KEY_ID = AdSdkConfig.get("platform_ad_key_id");
        initRegister();
        mMapProvider = AdIdProvider.getInstance();
        // The ad-id request is made last, after the adapters exist and mMapProvider is set.
        HttpHandler.getInstance(mContext).obtainAdId(gameId, channelId, securityId, listener);
    }

    /**
     * Once an instance exists, both getInstance overloads return it and ignore their arguments.
     * Whichever overload runs first decides which constructor builds the instance.
     */
    @Deprecated
    public static AdManager getInstance(Context context) {
        if (null == sAdManager) {
            synchronized (AdManager.class) {
                if (null == sAdManager) {
                    sAdManager = new AdManager(context);
                }
            }
        }
        return sAdManager;
    }
    /**
     * The double-checked locking creates at most one instance until recycle resets sAdManager to
     * null.
     */
    public static AdManager getInstance(Context context,String gameId, int channelId, int securityId, AdConfigLoadListener listener) {
        if (null == sAdManager) {
            synchronized (AdManager.class) {
                if (null == sAdManager) {
                    sAdManager = new AdManager(context,gameId,channelId,securityId,listener);
                }
            }
        }
        return sAdManager;
    }
    /**
     * Creates an empty map for each of the four ad types before registering adapters.
     * registerAdProviders only stores adapters whose type is already a key in providerRegister.
     */
    private void initRegister() {
        this.providerRegister.put(JinkeAdType.BANNER, new HashMap<String, BaseAdapter>());
        this.providerRegister.put(JinkeAdType.INTER, new HashMap<String, BaseAdapter>());
        this.providerRegister.put(JinkeAdType.REWARD, new HashMap<String, BaseAdapter>());
        this.providerRegister.put(JinkeAdType.NATIVE, new HashMap<String, BaseAdapter>());
        this.registerAdProviders();
    }

    /**
     * Public, so it can be called again. A second call creates a new provider, and each adapter it
     * returns replaces any earlier adapter with the same type and grid name.
     */
    public void registerAdProviders() {
        Log.d("LogUtils","AdManager--registerAdProviders");
        String className = null;
        try {
            // The channel's ad provider class is loaded by name from the ad config
            className = AdSdkConfig.get("lib_ad_reflex_class_name");
            // The config value is a simple class name. It is resolved inside the provider package,
            // and the class needs a public no-argument constructor for newInstance to work.
            className = "com.braletor.channel.ad.provider." + className;
            Class<?> adProviderClass = Class.forName(className);
            this.provider = (BaseProvider)adProviderClass.newInstance();
            // All four ad types are switched on for the provider before it is asked for adapters.
            this.provider.setAdType(true, true, true, true);
            List<BaseAdapter> providers = this.provider.register(this.mContext);
            Iterator<BaseAdapter> iterator = providers.iterator();

            while(iterator.hasNext()) {
                BaseAdapter adapter = iterator.next();
                // Adapters whose type is not one of the four registered types are skipped. Two
                // adapters with the same grid name in one type are collapsed, and the later one
                // wins.
                if (this.providerRegister.containsKey(adapter.getAdType())) {
                    this.providerRegister.get(adapter.getAdType()).put(adapter.getGridName(), adapter);
                    Log.i("LogUtils", "register adapter:" + adapter);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing class or a failed cast, is only printed. The type
            // maps then stay empty, and every later fetch and show call does nothing.
            e.printStackTrace();
        }
    }

    /**
     * Gives the same listener to every registered adapter of every type. Adapters registered later
     * by another registerAdProviders call do not get it unless this method is called again.
     */
    public void setAdListener(JinkeAdListener commonListener) {
        Iterator<JinkeAdType> iterator = this.providerRegister.keySet().iterator();

        while(iterator.hasNext()) {
            JinkeAdType key = iterator.next();
            this.setListener(this.providerRegister.get(key), commonListener);
        }
    }

    private void setListener(Map<String, BaseAdapter> map, JinkeAdListener commonListener) {
        Iterator<BaseAdapter> iterator = map.values().iterator();

        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            adapter.setAdListener(commonListener);
        }

    }

    /**
     * Passes the host Activity to every registered adapter, across all four type maps.
     */
    public void setUpAdProviders(Activity mainActivity) {
        Iterator<JinkeAdType> iterator = this.providerRegister.keySet().iterator();

        while(iterator.hasNext()) {
            JinkeAdType key = iterator.next();
            this.setUpAdapter(this.providerRegister.get(key), mainActivity);
        }
    }

    private void setUpAdapter(Map<String, BaseAdapter> map, Activity mainActivity) {
        Iterator<BaseAdapter> iterator = map.values().iterator();

        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            adapter.setUp(mainActivity);
        }

    }

    /**
     * Looks in the banner, interstitial and reward id maps, queried by type code as the fetch
     * methods do.
     */
    public boolean isOpeningAd(String adPositionId) {
        Log.d("LogUtils", "AdManager--isOpeningAd");
        return mMapProvider.query(JinkeAdType.BANNER.getAdType()).containsKey(adPositionId)
                || mMapProvider.query(JinkeAdType.INTER.getAdType()).containsKey(adPositionId)
                || mMapProvider.query(JinkeAdType.REWARD.getAdType()).containsKey(adPositionId);
    }

    /**
     * Only stores the flag in shared preferences under "isOpenSplash". Nothing in this class reads
     * it back.
     */
    public void isOpenSplashAd(boolean isOpenSplash) {
        Log.d("LogUtils","AdManager--isOpenSplashAd:"+isOpenSplash);
        SharedPreferencesUtils.putSpBoolean(mContext, "isOpenSplash", isOpenSplash);
    }


    @Deprecated
    public void fetchBanner() {
        Log.d("LogUtils","AdManager--fetchBanner");
        // The fetch happens only when the deprecated constructor has enabled banners through the
        // config.
        if(this.mOpenBannerAd) {
            this.fetch(JinkeAdType.BANNER, DEFAULT_AD_POSITION_ID);
        }

    }
    @Deprecated
    public void fetchInter() {
        Log.d("LogUtils","AdManager--fetchInter");
        if(this.mOpenInterAd) {
            this.fetch(JinkeAdType.INTER, DEFAULT_AD_POSITION_ID);
        }

    }
    @Deprecated
    public void fetchReward() {
        Log.d("LogUtils","AdManager--fetchReward");
        if(this.mOpenRewardAd) {
            this.fetch(JinkeAdType.REWARD, DEFAULT_AD_POSITION_ID);
        }

    }

    /**
     * Turns a game position id into a platform id using the banner map from mMapProvider. An
     * unknown position id triggers no fetch and no callback from this method.
     */
    public void fetchBanner(String adPositionId) {
        Log.d("LogUtils", "AdManager--fetchBanner only adPositionId : " + adPositionId);
        JinkeAdType jinkeAdType = JinkeAdType.BANNER;
        Map<String, String> stringStringMap =  mMapProvider.query(JinkeAdType.BANNER.getAdType());
        if (stringStringMap.containsKey(adPositionId)) {
            // The static banner id is written before the adapters fetch. Because it is a single
            // shared static, the most recent fetchBanner call determines its value.
            Constant.CHANNEL_AD_BANNER_ID = stringStringMap.get(adPositionId);
            this.fetch(jinkeAdType, adPositionId);
        }
    }
    public void fetchInter(String adPositionId) {
        Log.d("LogUtils", "AdManager--fetchInter only adPositionId : " + adPositionId);
        JinkeAdType jinkeAdType = JinkeAdType.INTER;
        Map<String, String> stringStringMap =  mMapProvider.query(JinkeAdType.INTER.getAdType());
        if (stringStringMap.containsKey(adPositionId)) {
            Constant.CHANNEL_AD_INTER_ID = stringStringMap.get(adPositionId);
            this.fetch(jinkeAdType, adPositionId);
        }
    }
    public void fetchReward(String adPositionId) {
        Log.d("LogUtils", "AdManager--fetchReward only adPositionId : " + adPositionId);
        JinkeAdType jinkeAdType = JinkeAdType.REWARD;
        Map<String, String> stringStringMap =  mMapProvider.query(JinkeAdType.REWARD.getAdType());
        // Calling equals on the argument means a null adPositionId throws here.
        if(adPositionId.equals("tom")){
            // "tom" takes the first configured reward id
            Iterator<String>  iterator1 = stringStringMap.keySet().iterator();
            while(iterator1.hasNext()) {
                Constant.CHANNEL_AD_REWARD_ID = stringStringMap.get(iterator1.next());
                break;
            }
            // This fetch runs even when the reward map is empty. In that case CHANNEL_AD_REWARD_ID
            // keeps its previous value. When the map is not empty, "first" means first in the
            // map's own iteration order.
            this.fetch(jinkeAdType, adPositionId);
        }else if (stringStringMap.containsKey(adPositionId)) {
            Constant.CHANNEL_AD_REWARD_ID = stringStringMap.get(adPositionId);
            this.fetch(jinkeAdType, adPositionId);
        }
    }

    /**
     * Unlike fetchBanner(String), the caller supplies the platform id directly, so no mMapProvider
     * lookup is made.
     */
    public void fetchBanner(String adPositionId, String positionIdConfig) {
        Log.d("LogUtils","AdManager--fetchBanner adPositionId : "+adPositionId);
        JinkeAdType jinkeAdType = JinkeAdType.BANNER;
        Constant.CHANNEL_AD_BANNER_ID=positionIdConfig;
        this.fetch(jinkeAdType,adPositionId);
    }
    /**
     * Same as the two-argument form, but passes the screen size on to each adapter's fetch.
     */
    public void fetchBanner(String adPositionId, String positionIdConfig, int screenWidth, int screenHeight) {
        Log.d("LogUtils","AdManager--fetchBanner adPositionId : "+adPositionId);
        JinkeAdType jinkeAdType = JinkeAdType.BANNER;
        Constant.CHANNEL_AD_BANNER_ID=positionIdConfig;
        this.fetch(jinkeAdType,adPositionId,screenWidth,screenHeight);
    }
    public void fetchInter(String adPositionId,  String positionIdConfig) {
        Log.d("LogUtils","AdManager--fetchInter adPositionId : "+adPositionId);
        JinkeAdType jinkeAdType = JinkeAdType.INTER;
        Constant.CHANNEL_AD_INTER_ID=positionIdConfig;
        this.fetch(jinkeAdType,adPositionId);
    }

    public void fetchReward(String adPositionId,  String positionIdConfig) {
        Log.d("LogUtils","AdManager--fetchReward adPositionId : "+adPositionId);
        JinkeAdType jinkeAdType = JinkeAdType.REWARD;
        Constant.CHANNEL_AD_REWARD_ID=positionIdConfig;
        this.fetch(jinkeAdType,adPositionId);
    }

    /**
     * Native ads use the three-argument adapter fetch, which also takes the mediaView string.
     */
    public void fetchNativeAd(String adPositionId,  String positionIdConfig,String mediaView) {
        Log.d("LogUtils","AdManager--fetchNativeAd adPositionId : "+adPositionId);
        JinkeAdType jinkeAdType = JinkeAdType.NATIVE;
        Constant.CHANNEL_AD_NATIVE_ID=positionIdConfig;
        this.fetch(jinkeAdType,adPositionId,mediaView);
    }
    /**
     * Sets the interstitial id like fetchInter, but sends it through the mediaView variant of the
     * adapter fetch.
     */
    public void fetchInterAd(String adPositionId,  String positionIdConfig,String mediaView) {
        Log.d("LogUtils","AdManager--fetchInterAd adPositionId : "+adPositionId);
        JinkeAdType jinkeAdType = JinkeAdType.INTER;
        Constant.CHANNEL_AD_INTER_ID=positionIdConfig;
        this.fetch(jinkeAdType,adPositionId,mediaView);
    }
    /**
     * Sends the call to every adapter registered for the type, whatever its class. An empty type
     * map makes this a no-op.
     */
    private void fetch(JinkeAdType jinkeAdType, String adPositionId) {
        Map<String, BaseAdapter> map = this.providerRegister.get(jinkeAdType);
        Iterator<BaseAdapter> iterator = map.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            adapter.fetch(adPositionId);
        }
    }
    private void fetch(JinkeAdType jinkeAdType, String adPositionId, int screenWidth, int screenHeight) {
        Map<String, BaseAdapter> map = this.providerRegister.get(jinkeAdType);
        Iterator<BaseAdapter> iterator = map.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            adapter.fetch(adPositionId,screenWidth,screenHeight);
        }
    }
    private void fetch(JinkeAdType jinkeAdType, String adPositionId, String mediaView) {
        Map<String, BaseAdapter> map = this.providerRegister.get(jinkeAdType);
        Iterator<BaseAdapter> iterator = map.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            adapter.fetch(adPositionId,mediaView);
        }
    }

    /**
     * Only adapters that are BannerAdapter instances are toggled. Other adapters in the banner map
     * are left alone.
     */
    @Deprecated
    public void isShowBannerAd(boolean isShow) {
        Log.d("LogUtils","AdManager--isShowBannerAd");
        Map<String, BaseAdapter> mapBannerAd =  this.providerRegister.get(JinkeAdType.BANNER);
        Iterator<BaseAdapter> iterator = mapBannerAd.values().iterator();

        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof BannerAdapter) {
                ((BannerAdapter)adapter).showBanner(isShow);
            }
        }
    }
    /**
     * Applies the same showBanner(isShow) toggle to every BannerAdapter in the banner map.
     */
    public void isShowBannerAd(String adPositionId,boolean isShow) {
        Log.d("LogUtils","AdManager--isShowBannerAd");
        Map<String, BaseAdapter> mapBannerAd =  this.providerRegister.get(JinkeAdType.BANNER);
        Iterator<BaseAdapter> iterator = mapBannerAd.values().iterator();

        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof BannerAdapter) {
                ((BannerAdapter)adapter).showBanner(isShow);
            }
        }
    }
    /**
     * Shows the default position id at the given gravity on every BannerAdapter.
     */
    @Deprecated
    public void showBanner(Activity mainActivity,int gravity) {
        Log.d("LogUtils","AdManager--showBanner");
        Map<String, BaseAdapter> mapBannerAd =  this.providerRegister.get(JinkeAdType.BANNER);
        Iterator<BaseAdapter> iterator = mapBannerAd.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof BannerAdapter) {
                adapter.show(mainActivity,gravity,DEFAULT_AD_POSITION_ID);
            }
        }
    }
    @Deprecated
    public void showBanner(Activity mainActivity,int screenWidth, int screenHeight) {
        Log.d("LogUtils","AdManager--showBanner");
        Map<String, BaseAdapter> mapBannerAd =  this.providerRegister.get(JinkeAdType.BANNER);
        Iterator<BaseAdapter> iterator = mapBannerAd.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof BannerAdapter) {
                adapter.show(mainActivity,screenWidth,screenHeight,DEFAULT_AD_POSITION_ID);
            }
        }
    }
    @Deprecated
    public void showInter() {
        Log.d("LogUtils","AdManager--showInter");
        this.show(JinkeAdType.INTER,DEFAULT_AD_POSITION_ID);
    }

    @Deprecated
    public void showReward() {
        Log.d("LogUtils","AdManager--showReward");
        this.show(JinkeAdType.REWARD,DEFAULT_AD_POSITION_ID);
    }


    /**
     * Gravity is an int and is passed to the adapter's show unchanged.
     */
    public void showBanner(Activity mainActivity,int gravity,String adPositionId) {
        Log.d("LogUtils","AdManager--showBanner adPositionId : "+adPositionId);
        Map<String, BaseAdapter> mapBannerAd =  this.providerRegister.get(JinkeAdType.BANNER);
        Iterator<BaseAdapter> iterator = mapBannerAd.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof BannerAdapter) {
                adapter.show(mainActivity,gravity,adPositionId);
            }
        }
    }
    /**
     * Passes the screen size instead of a gravity to each BannerAdapter's show.
     */
    public void showBanner(Activity mainActivity,int screenWidth, int screenHeight,String adPositionId) {
        Log.d("LogUtils","AdManager--showBanner adPositionId:"+adPositionId);
        Map<String, BaseAdapter> mapBannerAd =  this.providerRegister.get(JinkeAdType.BANNER);
        Iterator<BaseAdapter> iterator = mapBannerAd.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof BannerAdapter) {
                adapter.show(mainActivity,screenWidth,screenHeight,adPositionId);
            }
        }
    }

    public void showInter(String adPositionId) {
        Log.d("LogUtils","AdManager--showInter");
        this.show(JinkeAdType.INTER,adPositionId);
    }

    public void showReward(String adPositionId) {
        Log.d("LogUtils","AdManager--showReward adPositionId:"+adPositionId);
        this.show(JinkeAdType.REWARD,adPositionId);
    }

    /**
     * Only NativeAdapter instances in the native map are asked to show. Both the position id and
     * the platform id travel with the call.
     */
    public void showNativeAd(Activity mainActivity, String adPositionId, String positionIdConfig,String mediaView) {
        Log.d("LogUtils","AdManager--shwoNativeAd adPositionId:"+adPositionId);
        Map<String, BaseAdapter> nativeAdMap =  this.providerRegister.get(JinkeAdType.NATIVE);
        Iterator<BaseAdapter> iterator = nativeAdMap.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof NativeAdapter) {
                adapter.show(mainActivity,adPositionId,positionIdConfig,mediaView);
            }
        }
    }
    /**
     * Only InterAdapter instances in the interstitial map get the mediaView form of show.
     */
    public void showInterAd(String adPositionId,String mediaView) {
        Log.d("LogUtils","AdManager--showInterAd adPositionId:"+adPositionId);
        Map<String, BaseAdapter> interAdMap =  this.providerRegister.get(JinkeAdType.INTER);
        Iterator<BaseAdapter> iterator = interAdMap.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof InterAdapter) {
                adapter.show(adPositionId,mediaView);
            }
        }
    }

    /**
     * Toggles the native view on every NativeAdapter. The adPositionId argument is not passed on
     * to them.
     */
    public void isShowNativeAd(boolean isShow,String adPositionId) {
        Log.d("LogUtils","AdManager--isShowBannerAd");
        Map<String, BaseAdapter> nativeAdMap =  this.providerRegister.get(JinkeAdType.NATIVE);
        Iterator<BaseAdapter> iterator = nativeAdMap.values().iterator();

        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof NativeAdapter) {
                ((NativeAdapter)adapter).showNativeView(isShow);
            }
        }
    }

    /**
     * Unlike the banner and native paths, this applies no adapter-class filter. Every adapter
     * registered for the type receives show(adPositionId).
     */
    private void show(JinkeAdType jinkeAdType,String adPositionId) {
        Map<String, BaseAdapter> map = this.providerRegister.get(jinkeAdType);
        Iterator<BaseAdapter> iterator = map.values().iterator();

        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            adapter.show(adPositionId);
        }

    }

    /**
     * Returns false when no RewardAdapter is registered. With several adapters, result is
     * overwritten on each one, so the value comes from the last RewardAdapter in the map's
     * iteration order.
     */
    public boolean isAdReady() {
        boolean result = false;
        Map<String, BaseAdapter> map = this.providerRegister.get(JinkeAdType.REWARD);
        Iterator<BaseAdapter> iterator = map.values().iterator();

        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            if (adapter instanceof RewardAdapter) {
                result = ((RewardAdapter)adapter).isAdReady();
            }
        }
        Log.d("LogUtils","AdManager--isAdReady:"+result);
        return result;
    }
    /**
     * Recycles every adapter and clears the id map. It then drops the shared instance, so the next
     * getInstance builds a fresh manager that reads the config and registers adapters again.
     */
    public void recycle() {
        Iterator<JinkeAdType> iterator = this.providerRegister.keySet().iterator();
        while(iterator.hasNext()) {
            JinkeAdType key = iterator.next();
            this.recycleAd(this.providerRegister.get(key));
        }
        mMapProvider.clear();
        // Only the static reference is cleared. A caller that still holds this instance keeps its
        // map of recycled adapters.
        sAdManager=null;
    }
    /**
     * Calls recycle on each adapter in one type map, in that map's iteration order.
     */
    private void recycleAd(Map<String, BaseAdapter> map) {
        Iterator<BaseAdapter> iterator = map.values().iterator();
        while(iterator.hasNext()) {
            BaseAdapter adapter = iterator.next();
            adapter.recycle();
        }
    }

}
