/*
 * Robolectric tests that run AdManager end to end against a local HTTP id server, started once for
 * the class. Each test starts the manager through start, which waits for the id-map callback and
 * installs a recording listener. takeEvents runs the main looper and returns the recorded events
 * in order, which the tests compare with exact lists. After each test the manager is recycled and
 * the static fetch gates are reset by reflection, so one test's fetches cannot shut the gate for
 * the next.
 */
package com.braletor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braletor.ads.adapter.InterAdapter;
import com.braletor.ads.adapter.RewardAdapter;
import com.braletor.ads.util.SharedPreferencesUtils;
import com.braletor.server.AdIdServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each job through AdManager as a game joins it: the stub ad-id server, the shipped configs and the
 * stand-in channel provider of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private static HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /** Every event the game hears, as "event ad_type adPositionId adId", and a banner's size. */
    private final List<String> events = new ArrayList<>();
    private final JinkeAdListener recorder = new JinkeAdListener() {
        public void loadSuccess(Map<Object, Object> m) { record("loadSuccess", m); }
        public void loadFail(Map<Object, Object> m) { record("loadFail", m); }
        public void showSuccess(Map<Object, Object> m) { record("showSuccess", m); }
        public void showFail(Map<Object, Object> m) { record("showFail", m); }
        public void adClosed(Map<Object, Object> m) { record("adClosed", m); }
        public void adClicked(Map<Object, Object> m) { record("adClicked", m); }
        public void showComplete(Map<Object, Object> m) { record("showComplete", m); }
    };
    /**
     * Written on the request thread and read on the test thread; the latch's countDown
     * happens-before await returns, so the value is visible once the wait ends.
     */
    private String loadOutcome;

    private void record(String event, Map<Object, Object> m) {
        // A missing key prints as null. For example, a reward's showComplete map has no ad_type,
        // so it records "showComplete null 0 stub-reward-0". The banner's ad_view_config is
        // appended only when the map has that key.
        events.add(event + " " + m.get("ad_type") + " " + m.get("adPositionId") + " " + m.get("adId")
                + (m.containsKey("ad_view_config") ? " " + m.get("ad_view_config") : ""));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdIdServer.start(AdIdServer.DEFAULT_PORT, Paths.get("stubs/ad_ids.properties"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Drops the instance and opens the static fetch gates for the next test. */
    @After
    public void recycle() throws Exception {
        // JUnit runs this even after a failed test, so no instance or loaded ids carry over to the
        // next test.
        AdManager.getInstance(app).recycle();
        // isFetch is static on the adapter classes, so recycle does not reset it. If it stayed
        // true, the next test's first fetch would be gated, as the repeated fetch in
        // interstitialFetchesThroughItsGateAndShows shows.
        setStatic(InterAdapter.class, "isFetch", false);
        setStatic(RewardAdapter.class, "isFetch", false);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        // The fields are private, hence setAccessible; set takes null as its target because the
        // fields are static.
        field.setAccessible(true);
        field.set(null, value);
    }

    private AdManager start(String gameId) throws Exception {
        CountDownLatch loaded = new CountDownLatch(1);
        AdManager adManager = AdManager.getInstance(app, gameId, 7, 1, new AdConfigLoadListener() {
            public void loadSuccess() { loadOutcome = "loaded"; loaded.countDown(); }
            public void loadFail(String message) { loadOutcome = "failed"; loaded.countDown(); }
        });
        // Fails the test if neither callback arrives within ten seconds; a failed load still
        // counts as an arrival.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        adManager.setAdListener(recorder);
        return adManager;
    }

    private List<String> takeEvents() {
        // Runs the callbacks queued on the main looper before copying, so posted events are
        // included. Clearing afterwards means each call returns only the events since the previous
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    private static View lastChild(Activity activity) {
        // The tests treat the decor view's newest child as the ad view just added by a show.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void startLoadsTheIdMap() throws Exception {
        AdManager adManager = start("g100");
        assertEquals("loaded", loadOutcome);
        // Positions in the loaded map (101 reward, 201 banner, 301 interstitial) must read true,
        // and 999, which is absent, must read false.
        assertTrue(adManager.isOpeningAd("101"));
        assertTrue(adManager.isOpeningAd("201"));
        assertTrue(adManager.isOpeningAd("301"));
        assertFalse(adManager.isOpeningAd("999"));
    }

    @Test
    public void unknownGameFailsToLoad() throws Exception {
        AdManager adManager = start("g404");
        // The server does not know game g404, so the load fails and no position is open.
        assertEquals("failed", loadOutcome);
        assertFalse(adManager.isOpeningAd("201"));
    }

    @Test
    public void recycleClearsTheMapAndTheNextStartBuildsAnew() throws Exception {
        AdManager adManager = start("g100");
        adManager.recycle();
        // recycle empties the shared map at once, so the old instance answers false even before
        // anything reloads.
        assertFalse(adManager.isOpeningAd("201"));
        AdManager next = start("g100");
        // A start after recycle must build a new instance rather than return the recycled one.
        assertNotSame(adManager, next);
        assertTrue(next.isOpeningAd("201"));
    }

    @Test
    public void legacyStartUsesConfigIdsAndFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no game id and no load listener, this start is expected to report position 0 and
        // ids that come from the shipped config.
        AdManager adManager = AdManager.getInstance(app);
        adManager.setAdListener(recorder);
        adManager.fetchBanner();
        adManager.showBanner(activity, 1);
        // false hides the banner by making its view GONE without removing it; the later showBanner
        // makes it VISIBLE again.
        adManager.isShowBannerAd(false);
        assertEquals(View.GONE, lastChild(activity).getVisibility());
        adManager.fetchInter();
        adManager.showInter();
        adManager.fetchReward();
        adManager.showReward();
        adManager.showBanner(activity, 320, 50);
        // The expected order puts both banner showSuccess events last, after the synchronous
        // interstitial and reward events, because they reach the recorder only when takeEvents
        // runs the main looper.
        assertEquals(Arrays.asList("loadSuccess 2 0 stub-banner-0",
                "loadSuccess 3 0 stub-inter-0", "showSuccess 3 0 stub-inter-0", "adClosed 3 0 stub-inter-0",
                "loadSuccess 1 0 stub-reward-0", "showSuccess 1 0 stub-reward-0",
                "showComplete null 0 stub-reward-0", "adClosed 1 0 stub-reward-0",
                "showSuccess 2 0 stub-banner-0 {\"width\":320,\"height\":50}",
                "showSuccess 2 0 stub-banner-0 {\"width\":320,\"height\":50}"), takeEvents());
        assertEquals(View.VISIBLE, lastChild(activity).getVisibility());
        adManager.recycle();
        // After recycle, the one-argument getInstance hands out a fresh object.
        assertNotSame(adManager, AdManager.getInstance(app));
    }

    @Test
    public void eventsReachTheListenerWithTheirAdType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager adManager = start("g100");
        adManager.setUpAdProviders(activity);
        adManager.fetchNativeAd("401", "", "media");
        adManager.fetchBanner("201");
        adManager.showBanner(activity, 0, "201");
        // Discards the native and banner load and show events, so that only the click and the
        // interstitial events below are checked.
        takeEvents();
        ((ViewGroup) lastChild(activity)).getChildAt(0).performClick();
        // No interstitial was fetched, so the show fails at once and a loadFail follows, both with
        // adId null.
        adManager.showInter("301");
        assertEquals(Arrays.asList("adClicked 2 201 banner-201",
                "showFail 3 301 null", "loadFail 3 301 null"), takeEvents());
    }

    @Test
    public void bannerShowsAtALocationAndAtXY() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager adManager = start("g100");
        adManager.fetchBanner("201");
        adManager.showBanner(activity, 1, "201");
        View banner = lastChild(activity);
        // Location 1 selects Constant.LOCATION[1], bottom and centred horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(Arrays.asList("loadSuccess 2 201 banner-201",
                "showSuccess 2 201 banner-201 {\"width\":320,\"height\":50}"), takeEvents());
        adManager.isShowBannerAd("201", false);
        assertEquals(View.GONE, banner.getVisibility());
        adManager.isShowBannerAd("201", true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // prepare builds the banner view only once, so showing it on a recreated activity must
        // move that same view into the new window.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        adManager.showBanner(recreated, 1, "201");
        assertSame(banner, lastChild(recreated));
        takeEvents();

        adManager.recycle();
        adManager = start("g100");
        // The explicit id banner-x replaces the map's id in the events, and the size passed here
        // leaves the reported 320 by 50 unchanged.
        adManager.fetchBanner("201", "banner-x", 1080, 1920);
        adManager.showBanner(activity, 40, -1, "201");
        assertEquals(Arrays.asList("loadSuccess 2 201 banner-x",
                "showSuccess 2 201 banner-x {\"width\":320,\"height\":50}"), takeEvents());
        banner = lastChild(activity);
        assertEquals(40f, banner.getX(), 0f);
        // With y of -1 the banner keeps x of 40 and is centred vertically instead of being placed
        // at a y.
        assertEquals(Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void interstitialFetchesThroughItsGateAndShows() throws Exception {
        AdManager adManager = start("g100");
        adManager.fetchInter("301");
        // The second fetch meets the static gate and records loadSuccess with adId null instead of
        // loading again.
        adManager.fetchInter("301");
        adManager.showInter("301");
        // An explicit id lets position 302 load inter-x and show it through the media-view
        // variants.
        adManager.fetchInterAd("302", "inter-x", "media");
        adManager.showInterAd("302", "media");
        assertEquals(Arrays.asList("loadSuccess 3 301 inter-301", "loadSuccess 3 301 null",
                "showSuccess 3 301 inter-301", "adClosed 3 301 inter-301",
                "loadSuccess 3 302 inter-x", "showSuccess 3 302 inter-x", "adClosed 3 302 inter-x"), takeEvents());
    }

    @Test
    public void rewardFetchesByPositionAndTomAndCompletes() throws Exception {
        AdManager adManager = start("g100");
        adManager.fetchReward("102");
        // Ready after the fetch; the show then consumes the ad, so the next check reads false.
        assertTrue(adManager.isAdReady());
        adManager.showReward("102");
        assertFalse(adManager.isAdReady());
        // The position "tom" is expected to load reward-101, the id of position 101, while its
        // events keep "tom" as the position.
        adManager.fetchReward("tom");
        adManager.showReward("tom");
        adManager.fetchReward("103", "reward-x");
        assertEquals(Arrays.asList("loadSuccess 1 102 reward-102", "showSuccess 1 102 reward-102",
                "showComplete null 102 reward-102", "adClosed 1 102 reward-102",
                "loadSuccess 1 tom reward-101", "showSuccess 1 tom reward-101",
                "showComplete null tom reward-101", "adClosed 1 tom reward-101",
                "loadSuccess 1 103 reward-x"), takeEvents());
    }

    @Test
    public void nativeShowsAtHalfTheDisplayInLandscapeAndHides() throws Exception {
        // The qualifier must be set before the activity is built so that its display is landscape;
        // the native box is then expected at half the display's width and half its height.
        RuntimeEnvironment.setQualifiers("+land");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager adManager = start("g100");
        adManager.fetchNativeAd("401", "native-401", "media");
        adManager.showNativeAd(activity, "401", "native-401", "media");
        assertEquals(Arrays.asList("loadSuccess 4 401 native-401", "showSuccess 4 401 native-401"), takeEvents());
        ViewGroup nativeView = (ViewGroup) lastChild(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        assertEquals(dm.widthPixels / 2, nativeView.getChildAt(0).getLayoutParams().width);
        assertEquals(dm.heightPixels / 2, nativeView.getChildAt(0).getLayoutParams().height);
        // Hiding makes the native frame GONE while it stays attached.
        adManager.isShowNativeAd(false, "401");
        assertEquals(View.GONE, nativeView.getVisibility());
    }

    @Test
    public void splashChoicePersists() throws Exception {
        AdManager adManager = start("g100");
        // Mode 0 is MODE_PRIVATE, the same file the utility writes.
        SharedPreferences sp = app.getSharedPreferences(SharedPreferencesUtils.FILE_NAME, 0);
        adManager.isOpenSplashAd(true);
        // Each read uses the opposite of the expected value as its default, so a key that was
        // never written fails the assert.
        assertTrue(sp.getBoolean("isOpenSplash", false));
        adManager.isOpenSplashAd(false);
        assertFalse(sp.getBoolean("isOpenSplash", true));
    }

    @Test
    public void positionMissingFromTheIdMapFetchesNothing() throws Exception {
        AdManager adManager = start("g100");
        adManager.fetchBanner("999");
        adManager.fetchInter("999");
        adManager.fetchReward("999");
        // Positions missing from the map produce no callback at all, not even a loadFail.
        assertEquals(Arrays.asList(), takeEvents());
    }

    /**
     * A show failure with nothing loaded (recycle dropped the ads; the old instance keeps its
     * adapters): the reward gate clears at once, the interstitial gate only when its adapter's last
     * load is over three minutes old, as it is on fresh adapters that never loaded. setUp clears the
     * reward gate too.
     */
    @Test
    public void showFailureClearsTheRewardGateAtOnceAndTheInterGateOnlyAfterAnOldLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager adManager = start("g100");
        adManager.fetchReward("101");
        // The second fetch is gated and records loadSuccess with adId null.
        adManager.fetchReward("101");
        // setUp clears the reward gate, so the next fetch loads reward-101 again.
        adManager.setUpAdProviders(activity);
        adManager.fetchReward("101");
        adManager.fetchInter("301");
        adManager.recycle();
        adManager.showReward("101");
        // The reward show failure has already cleared the gate, so this fetch loads reward-x.
        adManager.fetchReward("101", "reward-x");
        adManager.showInter("301");
        // The interstitial loaded moments ago, so its gate stays shut and the fetch records
        // loadSuccess with adId null.
        adManager.fetchInter("301", "inter-x");
        assertEquals(Arrays.asList("loadSuccess 1 101 reward-101", "loadSuccess 1 101 null",
                "loadSuccess 1 101 reward-101", "loadSuccess 3 301 inter-301",
                "showFail 1 101 null", "loadSuccess 1 101 reward-x",
                "showFail 3 301 null", "loadSuccess 3 301 null"), takeEvents());
        AdManager fresh = start("g100");
        // The fresh instance's interstitial never loaded, so after the show failure and its
        // loadFail the gate is open and the fetch loads inter-301.
        fresh.showInter("301");
        fresh.fetchInter("301");
        assertEquals(Arrays.asList("showFail 3 301 null", "loadFail 3 301 null",
                "loadSuccess 3 301 inter-301"), takeEvents());
    }
}
