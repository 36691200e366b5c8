/*
 * Singleton that loads AdMob interstitials and shows them within the limits from
 * AdFrequencyManager. An ad moves through three slots. It goes into loadedAd when its load
 * succeeds, into readyAd once isReady finds the minimum interval since the last show has passed,
 * and into shownAd after show() tries it, until the next isReady drops it. Calling show() drives
 * the cycle: isReady starts a load when nothing is loaded, and each show starts the next one. All
 * entry points share the instance lock.
 */
package com.cc.promote.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial extends InterstitialManagerBase {
    private InterstitialAd readyAd, shownAd;
    /**
     * Package-visible so AdMobAdListener can fill it from its load callback.
     */
    InterstitialAd loadedAd;
    /** Counts destroy calls; a listener created before the last one is stale. */
    int generation;
    private String adUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Defaults only; getInstance replaces both from AdFrequencyManager when it creates the
     * instance.
     */
    private long intervalMillis = 1 * 60 * 60 * 1000;
    private int showLimit = 2;

    private static AdMobInterstitial instance = null;

    /**
     * Only the first call builds the instance, and later adUnitId arguments are ignored. Minutes
     * become milliseconds, so 3 becomes 180000.
     */
    public synchronized static AdMobInterstitial getInstance(Context context, String adUnitId) {
        if (instance == null) {
            instance = new AdMobInterstitial();
            instance.adUnitId = adUnitId;
            instance.intervalMillis = AdFrequencyManager.getInstance().getInterval(context) * 60 * 1000;
            instance.showLimit = AdFrequencyManager.getInstance().getCount(context);
        }
        return instance;
    }

    //内部主动释放
    public synchronized void destroy() {
        // Listeners are detached first so late callbacks cannot write back into loadedAd or reach
        // the app listener. Ads still loading are made stale.
        generation++;
        if (loadedAd != null) {
            loadedAd.setAdListener(null);
            loadedAd = null;
        }
        if (readyAd != null) {
            readyAd.setAdListener(null);
            readyAd = null;
        }
        if (shownAd != null) {
            shownAd.setAdListener(null);
            shownAd = null;
        }
        listener = null;
    }

    public synchronized void load(Activity context) {
        // No request is made once today's show count reaches the limit; with a limit of 3 and 3
        // shows so far, this skips loading.
        int showCount = AdFrequencyManager.getInstance().getShowCountToday(context);
        if (showCount < showLimit) {
            try {
                Log.e("InterstitialAd-admob", "init");
                InterstitialAd interstitial = new InterstitialAd(context.getApplicationContext());
                interstitial.setAdUnitId(adUnitId);
                interstitial.setAdListener(new AdMobAdListener(this, interstitial));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized boolean isReady(Activity context) {
        if (shownAd != null) {
            shownAd.setAdListener(null);
            shownAd = null;
        }
        // An ad already in readyAd stays ready regardless of the interval, which gates only the
        // move out of loadedAd. Because the test is strict, exactly intervalMillis elapsed still
        // waits.
        if (null == readyAd) {
            if (null != loadedAd) {
                if ((System.currentTimeMillis() - AdFrequencyManager.getInstance().getLastShowTime(context)) > intervalMillis) {
                    readyAd = loadedAd;
                    loadedAd = null;
                } else {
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
                    // An ad that reports not loaded is still moved to shownAd and discarded, and
                    // show() returns false.
                    if (readyAd.isLoaded()) {
                        readyAd.show();
                        AdFrequencyManager.getInstance().saveLastShowTime(context);
                        AdFrequencyManager.getInstance().incrementShowCount(context);
                        show = true;
                        Log.e("InterstitialAd-admob", "show");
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
