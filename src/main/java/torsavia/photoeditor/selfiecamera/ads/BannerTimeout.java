/*
 * Posted by TimeoutBannerView. When it runs it reports NETWORK_ERROR to the banner's listener, so
 * a load that hangs takes the same path as a failed one.
 */
package torsavia.photoeditor.selfiecamera.ads;

import com.facebook.ads.AdError;

class BannerTimeout implements Runnable {
    final TimeoutBannerView banner;

    BannerTimeout(TimeoutBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.listener != null) {
            banner.listener.onError(banner, AdError.NETWORK_ERROR);
        }
    }
}
