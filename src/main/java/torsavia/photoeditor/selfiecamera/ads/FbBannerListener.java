/*
 * Handles a Facebook banner's result for a BoundController. A success puts the banner in the slot.
 * An error or timeout tries the backup placement once and then AdMob, as the two flags allow.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FbBannerListener implements AdListener {
    final BoundController controller;
    final boolean fbFailBackup;
    final boolean adMobBackup;

    FbBannerListener(BoundController controller, boolean fbFailBackup, boolean adMobBackup) {
        this.controller = controller;
        this.fbFailBackup = fbFailBackup;
        this.adMobBackup = adMobBackup;
    }

    @Override
    public void onAdLoaded(Ad bannerAd) {
        // Cancelled first so BannerTimeout cannot report an error after a success.
        controller.fbBanner.cancelTimeout();
        controller.clearPromo();
        if (controller.adState != 1) {
            controller.destroyAdView();
        }
        controller.setAdView(controller.fbBanner);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("FanAd",error.getErrorCode()+" "+error.getErrorMessage());
        // The banner is destroyed before the retry because loadFacebook builds a new one, with the
        // new placement, only when fbBanner is null.
        controller.destroyFbBanner();
        // Example: loadFacebook(false, true) fails, so the placement becomes the fallback and
        // loadFacebook(false, false) runs. If that also fails, neither flag is set and the chain
        // stops.
        if (fbFailBackup) {
            controller.fbPlacement = controller.fbFallbackPlacement;
            controller.loadFacebook(adMobBackup, false);
        } else if (adMobBackup){
            controller.loadAdMob(false);
        }
    }
}
