/*
 * Checks the camera screen's ad slot, the native ad pool and the promo row, with every ad request
 * answered by the test instead of the network. Each test starts from the state `fresh` resets and
 * drives time through `idle`. For the slot, it reads the controller out of the activity through
 * `slot`, fires listener callbacks by hand, and checks what ends up in `R.id.ad`. For the pool, it
 * goes through `NativeAdManager.getInstance()` and uses the shared `NativeAd.requests` list to see
 * which requests exist and which were dropped.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.cc.promote.PromoBannerLoader;
import com.cc.promote.model.VideoItem;
import com.cc.promote.settings.PromoSettings;
import com.facebook.ads.NativeAd;
import com.google.android.gms.analytics.Tracker;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.fragment.CameraHost;
import torsavia.photoeditor.selfiecamera.common.BaseActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The banner slot, the native ad pool and the promo row, with the SDKs played by the test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdSlotTest {
    /**
     * JUnit makes a new instance for each test, so each test decodes its own frame and passes it
     * to every CameraHost call.
     */
    private final Bitmap frame = CameraHost.loadImage("src/test/resources/frame.png");
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws Exception {
        // Nulls the two singletons through reflection so each test builds a new pool and broadcast
        // manager; otherwise ads, receivers and rotation carried over from an earlier test would
        // change the counts asserted below.
        for (Field f : new Field[]{NativeAdManager.class.getDeclaredField("instance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        // These static records are shared by all tests, so they are emptied here too: the request
        // list, the placement rotation start and the last promo loader.
        NativeAd.requests.clear();
        AdIds.rotationIndex = 0;
        PromoBannerLoader.lastLoaded = null;
    }

    private static BoundController slot(FragmentActivity activity) throws Exception {
        // Reads the private `cameraHelper` field declared on BaseActivity and casts it, so this
        // throws if the activity holds something else there.
        Field f = BaseActivity.class.getDeclaredField("cameraHelper");
        f.setAccessible(true);
        return (BoundController) f.get(activity);
    }

    private static void idle(long ms) throws InterruptedException {
        // Rounds `ms` up to steps of 100, so idle(150) runs two steps and 200 ms of looper time,
        // and idle(14000) runs 140 steps. Each step sleeps 5 ms of real time so threads off the
        // main looper can progress, then advances the main looper by 100 ms of virtual time.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static TimeoutNativeAd request(int i) {
        // Fails with a cast error if the i-th recorded request is not a TimeoutNativeAd, and with
        // an index error if fewer requests were made.
        return (TimeoutNativeAd) NativeAd.requests.get(i);
    }

    @Test
    public void bannerTypePicksTheSourcesAndALoadedBannerFillsTheSlot() throws Exception {
        // With type 2, the slot must stay hidden, with no banner and no native request at all.
        PromoSettings.getPreferences(app).edit().putInt("banner_ad_type", 2).commit();
        FragmentActivity activity = CameraHost.start(null, frame);
        assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
        assertNull(slot(activity).fbBanner);
        assertTrue(NativeAd.requests.isEmpty());
        activity.finish();

        // Type 0 makes the slot visible, creates a banner and sends two native requests, while
        // leaving the promo loader and `adView` unused.
        PromoSettings.getPreferences(app).edit().putInt("banner_ad_type", 0).commit();
        activity = CameraHost.start(null, frame);
        BoundController slot = slot(activity);
        ViewGroup ad = (ViewGroup) activity.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(slot.fbBanner);
        assertEquals(2, NativeAd.requests.size());
        assertNull(PromoBannerLoader.lastLoaded);
        assertNull(slot.adView);
        // Fires the load callback by hand, which must put the banner in as the slot's first child.
        slot.fbBanner.listener.onAdLoaded(slot.fbBanner);
        assertSame(slot.fbBanner, ad.getChildAt(0));
        CameraHost.click(activity, R.id.camera_shutter, frame);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_frame).getVisibility());
        assertEquals(100, ad.getLayoutParams().height);
        // 14 s stays just under the 15 s after which the timeout test sees the fallback, so a
        // loaded banner must keep both its place and PLACEMENT_1.
        idle(14000);
        assertSame(slot.fbBanner, ad.getChildAt(0));
        assertEquals(AdIds.PLACEMENT_1, slot.fbPlacement);
    }

    @Test
    public void bannerTimeoutSwitchesToTheFallbackAndRetriesOnce() throws Exception {
        FragmentActivity activity = CameraHost.start(null, frame);
        BoundController slot = slot(activity);
        TimeoutBannerView first = slot.fbBanner;
        // With no load answered, 15 s moves the slot to PLACEMENT_3 with a new banner object; a
        // second 15 s with no answer leaves no banner and an empty slot, so only one retry is
        // made.
        idle(15000);
        assertEquals(AdIds.PLACEMENT_3, slot.fbPlacement);
        assertNotNull(slot.fbBanner);
        assertNotSame(first, slot.fbBanner);
        idle(15000);
        assertNull(slot.fbBanner);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad)).getChildCount());
    }

    @Test
    public void aLoadedNativeAdIsBoundIntoTheSlot() throws Exception {
        FragmentActivity left = CameraHost.start(null, frame);
        // An earlier activity is paused behind the one under test before the native ad loads.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(left);
        FragmentActivity activity = CameraHost.start(null, frame);
        BoundController slot = slot(activity);
        TimeoutNativeAd loaded = request(0);
        loaded.listener.onAdLoaded(loaded);
        ViewGroup ad = (ViewGroup) activity.findViewById(R.id.ad);
        // Polls for at most 50 × 100 ms of looper time until the loaded native view shows up,
        // because it arrives after work off the main thread.
        for (int i = 0; i < 50 && ad.getChildCount() == 0; i++) {
            idle(100);
        }
        assertNotNull(ad.getChildAt(0).findViewById(R.id.title));
        assertNull(slot.fbBanner);
        // After 16 s the native view is still bound, and its request was not dropped from the
        // shared list.
        idle(16000);
        assertNotNull(ad.getChildAt(0).findViewById(R.id.title));
        assertTrue(NativeAd.requests.contains(loaded));
    }

    /** Answers the requests from index on as the network would and waits until the pool holds them. */
    private static void loadAll(NativeAdManager pool, int from) throws Exception {
        // Target pool size is the current count plus every request being answered; for example, an
        // empty pool with two requests from 0 gives 2.
        int pooled = pool.adCount() + NativeAd.requests.size() - from;
        // Iterates over a copy of the range, so requests added while the answers are handled do
        // not disturb the loop.
        for (NativeAd ad : new ArrayList<>(NativeAd.requests.subList(from, NativeAd.requests.size()))) {
            ((TimeoutNativeAd) ad).listener.onAdLoaded(ad);
        }
        for (int i = 0; i < 50 && pool.adCount() < pooled; i++) {
            idle(100);
        }
    }

    @Test
    public void nativePoolRotatesPlacementsKeepsTwoAndDropsExpiredAds() throws Exception {
        NativeAdManager pool = NativeAdManager.getInstance();
        assertNull(pool.getAd(app));
        assertNull(pool.getAd(app));
        // Two empty `getAd` calls produce only two requests, for placements 5 and 6, and no more.
        assertEquals(2, NativeAd.requests.size());
        assertEquals(AdIds.PLACEMENT_5, request(0).getPlacementId());
        assertEquals(AdIds.PLACEMENT_6, request(1).getPlacementId());
        loadAll(pool, 0);
        // Taking both pooled ads sends two new requests, and the rotation continues with
        // placements 7 and 8.
        NativeAdHolder a = pool.getAd(app), b = pool.getAd(app);
        assertEquals(AdIds.PLACEMENT_7, request(2).getPlacementId());
        assertEquals(AdIds.PLACEMENT_8, request(3).getPlacementId());
        // After 15 s the unanswered 7 and 8 requests are gone and only the two taken ads remain;
        // the next empty `getAd` adds a third request, and the rotation wraps back to placement 5.
        idle(15000);
        assertEquals(2, NativeAd.requests.size());
        assertNull(pool.getAd(app));
        assertEquals(AdIds.PLACEMENT_5, request(2).getPlacementId());

        // Backdating `a` by 50 minutes makes it expired, so recycling it drops its ad from the
        // requests, while `b` is handed out again.
        a.setLoadedAt(System.currentTimeMillis() - 50 * 60 * 1000);
        pool.recycleAd(a);
        pool.recycleAd(b);
        assertSame(b, pool.getAd(app));
        assertFalse(NativeAd.requests.contains(a.getAd()));

        pool.recycleAd(b);
        // Index 1 skips b's own ad, which sits first in the list now that a's has been removed.
        loadAll(pool, 1);
        NativeAdHolder c = pool.getAd(app), d = pool.getAd(app);
        pool.recycleAd(c);
        pool.recycleAd(d);
        // Recycling c and d on top of the loaded ads leaves exactly two in the pool, and b's ad is
        // among those let go.
        assertFalse(NativeAd.requests.contains(b.getAd()));
        assertEquals(2, pool.adCount());
    }

    @Test
    public void promoRowLoadsFromItsIdAndAClickOpensTheStorePage() throws Exception {
        // The promo row loads only when `promo_ad_id` is set; the test then clicks an item through
        // the listener of the loader it created.
        PromoSettings.getPreferences(app).edit().putString("promo_ad_id", "promo-1").commit();
        FragmentActivity activity = CameraHost.start(null, frame);
        VideoItem item = new VideoItem();
        item.packageName = "com.example.promoted";
        item.name = "Promoted";
        PromoBannerLoader.lastLoaded.getListener().onClick(item);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The click must open the store page for the item's package and send one analytics event
        // naming the category, the action and the item's name.
        assertEquals("market://details?id=com.example.promoted", store.getDataString());
        assertEquals("InnerPromote", Tracker.lastHit.get("category"));
        assertEquals("banner", Tracker.lastHit.get("action"));
        assertEquals("Promoted", Tracker.lastHit.get("label"));
    }
}
