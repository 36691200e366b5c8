/*
 * Bridges MoPub interstitial events to the owning manager. A successful load is stored as the
 * manager's loadedAd and reported, while failure, click and dismissal go straight to the app
 * listener. The generation copied at construction marks loads begun before the manager's last
 * destroy() as stale.
 */
package com.cc.promote.interstitial;

import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class MoPubAdListener implements MoPubInterstitial.InterstitialAdListener {
    MoPubInterstitialManager owner;
    MoPubInterstitial interstitial;
    final int generation;

    MoPubAdListener(MoPubInterstitialManager owner, MoPubInterstitial interstitial) {
        this.owner = owner;
        this.interstitial = interstitial;
        this.generation = owner.generation;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // A stale load is neither stored nor reported to the app listener.
        if (this.interstitial != null && generation == owner.generation) {
            // A newer load replaces any ad already in loadedAd; a load that finishes after
            // destroy() is dropped.
            owner.loadedAd = this.interstitial;
            Log.e("InterstitialAd-MoPub", "onInterstitialLoaded");
            if (owner.listener != null) {
                owner.listener.onLoaded();
            }
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        if (this.interstitial != null) {
            // The failed ad is detached and destroyed before the failure is reported.
            this.interstitial.setInterstitialAdListener(null);
            this.interstitial.destroy();
            Log.e("InterstitialAd-MoPub", "onInterstitialFailed");
            if (owner.listener != null) {
                owner.listener.onFailed();
            }
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        if (owner.listener != null) {
            owner.listener.onClicked();
        }
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        if (owner.listener != null) {
            owner.listener.onClosed();
        }
    }
}
