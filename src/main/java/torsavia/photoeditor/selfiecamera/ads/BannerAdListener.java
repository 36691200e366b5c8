/*
 * Acts on the AdMob banner's load result for a BoundController. A failure can fall back to a
 * Facebook banner. A success clears the promo and moves the AdMob view into the banner slot.
 */
package torsavia.photoeditor.selfiecamera.ads;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final BoundController controller;
    final boolean adMobBackup;

    BannerAdListener(BoundController controller, boolean adMobBackup) {
        this.controller = controller;
        this.adMobBackup = adMobBackup;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The fallback calls loadFacebook without AdMob backup, so a failing pair does not bounce
        // between the two networks.
        if (adMobBackup) {
            controller.loadFacebook(false, true);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        controller.clearPromo();
        // In state 1, AdMob wins the slot: the Facebook banner, the held native ad and the wait
        // for a native ad are all released before the view is placed.
        if (controller.adState == 1) {
            controller.destroyFbBanner();
            controller.releaseNative();
            controller.unregisterNativeReceiver();
        }
        controller.setAdView(controller.adView);
    }
}
