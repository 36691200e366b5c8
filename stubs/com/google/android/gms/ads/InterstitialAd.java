// Stand-in for Google Mobile Ads' InterstitialAd: never loaded by itself; a test playing the network may mark a requested ad loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    /** The last ad whose loadAd ran. */
    public static InterstitialAd lastRequest;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void loadAd(AdRequest request) {
        lastRequest = this;
    }

    /** The network's answer to the request. */
    public void markLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Never calls onAdClosed, which the real ad calls once the shown ad closes.
     */
    public void show() {
    }
}
