/*
 * Robolectric tests for interstitial ads: preloading and showing through the camera's preview
 * screen, and the frequency rules kept by PromoteManager with AdFrequencyManager. Each test starts
 * by resetting the singleton instances through reflection. The stub ads' static lastRequest fields
 * hold the most recent load request, and tests answer it by marking the ad loaded and calling its
 * listener. Daily counts and the last show time live in PromoSettings' preferences, which the
 * tests edit directly to move time.
 */
package com.cc.promote.interstitial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.cc.promote.PromoteManager;
import com.cc.promote.settings.PromoSettings;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvovia.photogrid.shotitem.ItemManager;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.fragment.CameraHost;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

import static org.junit.Assert.*;

/** The interstitial: preloaded from the preview's tools, shown after the first save, within the frequency config. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InterstitialTest {
    /**
     * These are the preferences the frequency manager reads; writing its keys here sets counts and
     * times directly.
     */
    private final SharedPreferences prefs = PromoSettings.getPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void fresh() throws Exception {
        // Clears each class's static field named instance, so no count or cached ad carries over
        // between tests; each listed class must declare that field.
        for (Class<?> c : new Class<?>[]{PromoteManager.class, AdFrequencyManager.class, AdMobInterstitial.class, MoPubInterstitialManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // A null lastRequest means no ad has been requested since this point.
        InterstitialAd.lastRequest = null;
        MoPubInterstitial.lastRequest = null;
    }

    @Test
    public void aToolTapPreloadsAndTheFirstSaveWithItemsShowsIt() throws Exception {
        Bitmap frame = CameraHost.loadImage("src/test/resources/frame.png");
        AppPreferences.setAutoSave(RuntimeEnvironment.getApplication(), false);
        FragmentActivity activity = CameraHost.start(null, frame);
        CameraHost.click(activity, R.id.camera_shutter, frame);
        // Taking a photo alone requests no ad; the first tool tap on the preview does.
        assertNull(InterstitialAd.lastRequest);
        CameraHost.click(activity, R.id.doodle_btn, frame);
        assertNotNull(InterstitialAd.lastRequest);
        CameraHost.click(activity, R.id.sticker_btn, frame);
        InterstitialAd ad = InterstitialAd.lastRequest;
        // Simulates the network answering, so the ad counts as ready when save is tapped.
        ad.markLoaded();
        ad.getAdListener().onAdLoaded();
        Fragment stickers = activity.getSupportFragmentManager().findFragmentByTag("StickerFragment");
        GridView grid = (GridView) stickers.getView().findViewById(R.id.sticker_gridView);
        // The position equal to the column count is the first cell of the second row, the first
        // cell after the header row.
        grid.performItemClick(null, grid.getNumColumns(), 0);
        CameraHost.run(activity, frame, 500);
        // Exactly one sticker or text item must be on the photo before save, since this test
        // covers a save with items.
        assertEquals(1, ItemManager.getInstance().getStickerGroupCount() + ItemManager.getInstance().getTextCount());
        CameraHost.click(activity, R.id.btn_save, frame);
        AdFrequencyManager frequency = AdFrequencyManager.getInstance();
        assertEquals(1, frequency.getShowCountToday(activity));
        // With no interstitial_config stored, the test expects getCount to report
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, frequency.getCount(activity));

        InterstitialAd next = InterstitialAd.lastRequest;
        // Showing an ad starts a new load, so a different ad object becomes the last request.
        assertNotSame(ad, next);
        next.markLoaded();
        next.getAdListener().onAdLoaded();
        CameraHost.click(activity, R.id.btn_save, frame);
        // A second save with a loaded ad shows nothing more, so the daily count stays at 1.
        assertEquals(1, frequency.getShowCountToday(activity));
    }

    /**
     * Answers the pending load. It takes the last request and clears the field, so a later null
     * check sees only new requests, then marks the ad ready and fires onInterstitialLoaded; it
     * throws NullPointerException if nothing was requested.
     */
    private static MoPubInterstitial answer() {
        MoPubInterstitial ad = MoPubInterstitial.lastRequest;
        MoPubInterstitial.lastRequest = null;
        ad.markReady();
        ad.getInterstitialAdListener().onInterstitialLoaded(ad);
        return ad;
    }

    @Test
    public void dailyCapMinimumIntervalAndDayRollover() throws Exception {
        // Type 1, a cap of 2 shows a day, and an interval that the test later clears by moving the
        // last show back 5 minutes and 1 second.
        prefs.edit().putString("interstitial_config",
                "{\"interstitialad_type\":1,\"interstitialad_count\":2,\"interstitialad_update_interval\":5}").commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoteManager promote = PromoteManager.getInstance();
        AdFrequencyManager frequency = AdFrequencyManager.getInstance();
        promote.preload(activity, "app", "unit");
        answer();
        assertTrue(promote.show(activity));
        assertEquals(1, frequency.getShowCountToday(activity));

        // The next ad is ready, yet show fails because the minimum interval has not passed.
        answer();
        assertFalse(promote.show(activity));
        // 5 * 60 * 1000 + 1000 ms back means 301 seconds ago, just past a 5-minute interval.
        prefs.edit().putLong("last_interstitial_ad_show_time", System.currentTimeMillis() - 5 * 60 * 1000 - 1000).commit();
        assertTrue(promote.show(activity));
        assertEquals(2, frequency.getShowCountToday(activity));
        // Once the daily cap of 2 is reached, no further ad is requested, neither after the show
        // nor on an explicit preload.
        assertNull(MoPubInterstitial.lastRequest);
        promote.preload(activity, "app", "unit");
        assertNull(MoPubInterstitial.lastRequest);

        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        // The stored count is tied to a day string, so a count dated yesterday reads as 0 today
        // whatever its value.
        prefs.edit().putString("interstitialad_show_count", "{\"time\":\"" + yesterday + "\",\"count\":2}").commit();
        assertEquals(0, frequency.getShowCountToday(activity));
        promote.preload(activity, "app", "unit");
        answer();
        // A last show time of 0 lies far in the past, so the interval cannot block this show.
        prefs.edit().putLong("last_interstitial_ad_show_time", 0).commit();
        assertTrue(promote.show(activity));
        assertEquals(1, frequency.getShowCountToday(activity));
    }
}
