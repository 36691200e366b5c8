/*
 * Forwards AdMob interstitial events to the owning manager's app listener, and on a successful
 * load hands the ad to the manager as loadedAd. The generation copied at construction lets
 * onAdLoaded ignore loads started before the manager's last destroy().
 */
package com.cc.promote.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class AdMobAdListener extends AdListener {
    AdMobInterstitial owner;
    InterstitialAd interstitial;
    final int generation;

    AdMobAdListener(AdMobInterstitial owner, InterstitialAd interstitial) {
        this.owner = owner;
        this.interstitial = interstitial;
        this.generation = owner.generation;
    }

    @Override
    public void onAdClosed() {
        if (owner.listener != null) {
            owner.listener.onClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Detaching the listener stops further callbacks from the failed ad.
        super.onAdFailedToLoad(errorCode);
        if (interstitial != null) {
            interstitial.setAdListener(null);
        }
        if (owner.listener != null) {
            owner.listener.onFailed();
        }
        Log.e("InterstitialAd-admob", "onAdFailedToLoad:" + errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        if (owner.listener != null) {
            owner.listener.onClicked();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (interstitial != null && generation == owner.generation) {
            // A newer successful load replaces whatever loadedAd held; a load that finishes
            // after destroy() is dropped.
            owner.loadedAd = interstitial;
            Log.e("InterstitialAd-admob", "onAdLoaded");
        }
        // Unlike the MoPub listener, this forwards onLoaded even when the ad was dropped as stale.
        if (owner.listener != null) {
            owner.listener.onLoaded();
        }
    }
}
