/*
 * Listens to one pooled native ad load. A success stops the timeout, wraps the ad with the current
 * time and starts its icon load. An error or timeout hands the ad to discardAd. Either way the
 * manager counts one finished load.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class NativeLoadListener implements AdListener {

    final NativeAdManager manager;
    final TimeoutNativeAd nativeAd;

    NativeLoadListener(NativeAdManager adManager, TimeoutNativeAd nativeAd) {
        manager = adManager;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for any other ad object are ignored.
        if (ad == nativeAd) {
            nativeAd.cancelTimeout();
            Log.e("NativeAdManager","load ads success:" +nativeAd.getAdTitle());
            NativeAdHolder adHolder = new NativeAdHolder(nativeAd);
            // This time starts the 50-minute expiry that takeFromList applies.
            adHolder.setLoadedAt(System.currentTimeMillis());
            //loading icon;
            manager.loadIconAsync(adHolder);
            manager.onLoadFinished();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("NativeAdManager","load ads faild:" + error.getErrorMessage() + "");
        manager.discardAd(nativeAd);
    }
}
