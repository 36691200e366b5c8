/*
 * Routes interstitial preload and show calls to one of two ad managers, chosen by
 * AdFrequencyManager's type. preload must run first: it stores the ad unit id that show needs, and
 * show returns false until it has one. Both methods look the type up again on every call, so show
 * goes to the manager of the type current at show time.
 */
package com.cc.promote;

import android.app.Activity;

import com.cc.promote.interstitial.AdFrequencyManager;
import com.cc.promote.interstitial.AdMobInterstitial;
import com.cc.promote.interstitial.MoPubInterstitialManager;

/**
 * Interstitial entry point: the configured type picks MoPub (1) or AdMob (any other), whose
 * managers apply the daily cap and the minimum interval.
 */
public class PromoteManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PromoteManager instance;
    /**
     * Set by preload. It stays null until then, and while it is null show returns false.
     */
    private String adUnitId;

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized PromoteManager getInstance() {
        if (instance == null) {
            instance = new PromoteManager();
        }
        return instance;
    }

    /**
     * Starts a load when none is held. The app id is for the maker's server and is not used.
     */
    public void preload(Activity activity, String appId, String adUnitId) {
        this.adUnitId = adUnitId;
        if (AdFrequencyManager.getInstance().getType(activity) == 1) {
            // The boolean result is dropped; the call is made only for the load it starts.
            MoPubInterstitialManager.getInstance(activity, adUnitId).isReady(activity);
        } else {
            AdMobInterstitial.getInstance(activity, adUnitId).isReady(activity);
        }
    }

    /**
     * Shows a ready ad; returns false when nothing was preloaded or ready.
     */
    public boolean show(Activity activity) {
        // A null activity or a missing earlier preload means there is nothing to show.
        if (activity == null || adUnitId == null) {
            return false;
        }
        if (AdFrequencyManager.getInstance().getType(activity) == 1) {
            return MoPubInterstitialManager.getInstance(activity, adUnitId).show(activity);
        }
        return AdMobInterstitial.getInstance(activity, adUnitId).show(activity);
    }
}
