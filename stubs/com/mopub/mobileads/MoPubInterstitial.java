// Stand-in for MoPub's MoPubInterstitial: never ready by itself; a test playing the network may mark a requested ad ready.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    /** The last ad whose load ran. */
    public static MoPubInterstitial lastRequest;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return listener;
    }

    public void load() {
        lastRequest = this;
    }

    /** The network's answer to the request. */
    public void markReady() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always false, even after markReady; the real show returns true once a ready ad is shown.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
