/*
 * Singleton that loads MoPub interstitials and shows them within the limits from
 * AdFrequencyManager. MoPubAdListener puts an ad into loadedAd when its load finishes. The ad
 * moves to readyAd once the minimum interval since the last show has passed, then to shownAd when
 * show() tries it, and the next isReady destroys it. Calling show() drives the cycle: isReady
 * starts a load when nothing is loaded, and each show starts the next load. Unlike the AdMob
 * manager, this one also destroys every ad it drops.
 */
package com.cc.promote.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialManager extends InterstitialManagerBase {
    private MoPubInterstitial readyAd, shownAd;
    /**
     * Package-visible so MoPubAdListener can set it when a load finishes.
     */
    MoPubInterstitial loadedAd;
    /** Counts destroy calls; a listener created before the last one is stale. */
    int generation;
    private String adUnitId = "YOUR_MOPUB_AD_UNIT_ID";

    /**
     * Defaults only; getInstance overwrites both from AdFrequencyManager when it creates the
     * instance.
     */
    private long intervalMillis = 12 * 60 * 60 * 1000;
    private int showLimit = 2;

    private Context context = null;

    private MoPubInterstitialManager(Context context) {
        this.context = context;
    }

    private static MoPubInterstitialManager instance = null;

    /**
     * Only the first call creates the instance, keeping that first context and adUnitId. Config
     * minutes become milliseconds, so 5 minutes gives 300000.
     */
    public synchronized static MoPubInterstitialManager getInstance(Context context, String adUnitId) {
        if (instance == null) {
            instance = new MoPubInterstitialManager(context);
            instance.adUnitId = adUnitId;
            instance.intervalMillis = AdFrequencyManager.getInstance().getInterval(context) * 60 * 1000;
            instance.showLimit = AdFrequencyManager.getInstance().getCount(context);
        }
        return instance;
    }

    //内部主动释放
    public synchronized void destroy() {
        // Ads still loading are made stale, so their answer cannot fill loadedAd.
        generation++;
        if (loadedAd != null) {
            loadedAd.setInterstitialAdListener(null);
            loadedAd.destroy();
            loadedAd = null;
        }
        if (readyAd != null) {
            readyAd.setInterstitialAdListener(null);
            readyAd.destroy();
            readyAd = null;
        }
        if (shownAd != null) {
            shownAd.setInterstitialAdListener(null);
            shownAd.destroy();
            shownAd = null;
        }
        listener = null;
    }

    public synchronized void load(Activity context) {
        // Loading stops for the day once the stored count reaches showLimit. With no config the
        // limit is Integer.MAX_VALUE, so this check does not block.
        int showCount = AdFrequencyManager.getInstance().getShowCountToday(context);
        if (showCount < showLimit) {
            try {
                Log.e("InterstitialAd-MoPub", "init");
                MoPubInterstitial interstitial = new MoPubInterstitial(context, adUnitId);
                interstitial.setInterstitialAdListener(new MoPubAdListener(this, interstitial));
                interstitial.load();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The previously shown ad is destroyed only on the next check, not right after show() returns.
     */
    public synchronized boolean isReady(Activity context) {
        if (shownAd != null) {
            shownAd.setInterstitialAdListener(null);
            shownAd.destroy();
            shownAd = null;
        }
        if (null == readyAd) {
            if (null != loadedAd) {
                // With a 5-minute interval, a loaded ad waits until more than 300000 ms have
                // passed since the stored last show time; an ad already in readyAd skips this
                // check.
                if ((System.currentTimeMillis() - AdFrequencyManager.getInstance().getLastShowTime(context)) > intervalMillis) {
                    readyAd = loadedAd;
                    loadedAd = null;
                } else {
                    Log.e("InterstitialAd-MoPub", "wait: " + (System.currentTimeMillis() - AdFrequencyManager.getInstance().getLastShowTime(context)));
                    return false;
                }
            } else {
                load(context);
                return false;
            }
        }
        return true;
    }

    public synchronized boolean show(Activity context) {
        boolean show = false;
        if (isReady(context)) {
            try {
                if (null != readyAd) {
                    Log.e("InterstitialAd-MoPub", "IsReady " + readyAd.isReady());
                    // An ad that reports not ready is still moved to shownAd, to be destroyed on
                    // the next check, and show() returns false.
                    if (readyAd.isReady()) {
                        readyAd.show();
                        AdFrequencyManager.getInstance().saveLastShowTime(context);
                        AdFrequencyManager.getInstance().incrementShowCount(context);
                        show = true;
                        Log.e("InterstitialAd-MoPub", "show");
                    }
                    shownAd = readyAd;
                    readyAd = null;
                    if (null == loadedAd) {
                        load(context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        return show;
    }
}
