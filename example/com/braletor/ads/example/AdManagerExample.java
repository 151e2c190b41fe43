/*
 * Runs the library once from start to finish as a Robolectric test. It starts AdManager with a
 * game id and blocks on a latch until the id-map callback fires. It then installs a listener that
 * prints every ad event, fetches and shows a banner, an interstitial, a reward and a native ad,
 * and recycles. The latch matters because the map loads on another thread, and a fetch for a
 * position missing from the map produces nothing.
 */
package com.braletor.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.AdManager;
import com.braletor.ads.JinkeAdListener;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's part: starts the library against the ad-id server, prints every ad event, fetches and
 * shows one ad of each type, then recycles. Positions come from the system properties
 * gameId, banner, inter, reward and native (defaults: stubs/ad_ids.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String banner = System.getProperty("banner", "201");
        String inter = System.getProperty("inter", "301");
        String reward = System.getProperty("reward", "101");
        String nativeAd = System.getProperty("native", "401");
        // One count is enough because exactly one of the two callbacks fires per load, and either
        // one releases the wait.
        CountDownLatch loaded = new CountDownLatch(1);
        AdManager adManager = AdManager.getInstance(activity, System.getProperty("gameId", "g100"), 7, 1,
                new AdConfigLoadListener() {
                    public void loadSuccess() { System.out.println("ad ids loaded"); loaded.countDown(); }
                    public void loadFail(String message) { System.out.println("ad ids failed: " + message); loaded.countDown(); }
                });
        // If neither callback comes within ten seconds, await returns false and the run carries on
        // with whatever map is present.
        loaded.await(10, TimeUnit.SECONDS);
        adManager.setAdListener(new JinkeAdListener() {
            public void loadSuccess(Map<Object, Object> m) { System.out.println("loadSuccess " + m); }
            public void loadFail(Map<Object, Object> m) { System.out.println("loadFail " + m); }
            public void showSuccess(Map<Object, Object> m) { System.out.println("showSuccess " + m); }
            public void showFail(Map<Object, Object> m) { System.out.println("showFail " + m); }
            public void adClosed(Map<Object, Object> m) { System.out.println("adClosed " + m); }
            public void adClicked(Map<Object, Object> m) { System.out.println("adClicked " + m); }
            public void showComplete(Map<Object, Object> m) { System.out.println("showComplete " + m); }
        });
        adManager.setUpAdProviders(activity);

        adManager.fetchBanner(banner);
        adManager.showBanner(activity, 1, banner);
        adManager.fetchInter(inter);
        adManager.showInter(inter);
        adManager.fetchReward(reward);
        // Asked between the reward fetch and its show; in the tests this reads true after a fetch
        // and false once the ad has been shown.
        System.out.println("isAdReady " + adManager.isAdReady());
        adManager.showReward(reward);
        adManager.fetchNativeAd(nativeAd, "native-" + nativeAd, "media");
        adManager.showNativeAd(activity, nativeAd, "native-" + nativeAd, "media");
        // Runs the tasks queued on the main looper, so callbacks posted there are printed before
        // the position check and the recycle.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("isOpeningAd(" + banner + ") " + adManager.isOpeningAd(banner));
        adManager.recycle();
    }
}
