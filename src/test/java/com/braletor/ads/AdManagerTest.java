package com.braletor.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.braletor.ads.util.SharedPreferencesUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * recycle needs the five-argument start, so the legacy instance is dropped by hand.
     */
    @After
    public void tearDown() throws Exception {
        Field instance = AdManager.class.getDeclaredField("sAdManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void splashChoicePersists() {
        AdManager adManager = AdManager.getInstance(app);
        SharedPreferences sp = app.getSharedPreferences(SharedPreferencesUtils.FILE_NAME, 0);
        adManager.isOpenSplashAd(true);
        assertTrue(sp.getBoolean("isOpenSplash", false));
        adManager.isOpenSplashAd(false);
        assertFalse(sp.getBoolean("isOpenSplash", true));
    }
}
