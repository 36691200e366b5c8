/*
 * Posted by TimeoutNativeAd 15,000 ms after loadAd. It reports NETWORK_ERROR to the ad's current
 * listener, so NativeLoadListener discards an ad whose load hangs.
 */
package torsavia.photoeditor.selfiecamera.ads;

import com.facebook.ads.AdError;

class NativeTimeout implements Runnable {
    final TimeoutNativeAd ad;

    NativeTimeout(TimeoutNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.listener != null) {
            ad.listener.onError(ad, AdError.NETWORK_ERROR);
        }
    }
}
