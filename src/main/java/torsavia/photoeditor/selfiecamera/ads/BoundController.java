/*
 * Fills one activity's banner slot (R.id.ad inside R.id.ad_frame) with a pooled Facebook native
 * ad, a Facebook banner or an AdMob banner. A promo banner goes into R.id.self_ad. The choice
 * follows the banner type from PromoSettings. checkAd starts the loads. BannerAdListener,
 * FbBannerListener, NativeAdReceiver and PromoListener call back into the package-private members
 * to swap views and to fall back between networks. The activity calls onResume and onPause to
 * schedule and cancel a check that runs 100 ms later through BannerHandler, and it calls reset or
 * hideAllAds to release everything.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.cc.promote.PromoBannerLoader;
import com.cc.promote.settings.PromoSettings;
import torsavia.photoeditor.selfiecamera.R;

public class BoundController {
    /**
     * The handler is made during field initialisation, so refreshAd runs on the thread that
     * constructs the controller.
     */
    private final BannerHandler handler = new BannerHandler(this);
    private String adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
    Activity activity;
    /**
     * After a Facebook failure with fbFailBackup, FbBannerListener overwrites this with
     * fbFallbackPlacement. Later banners keep the backup until setPlacementIds is called.
     */
    String fbPlacement = AdIds.PLACEMENT_1;

    String fbFallbackPlacement = AdIds.PLACEMENT_3;

    AdView adView = null;
    private NativeAdHolder nativeHolder = null;
    private BroadcastReceiver nativeReceiver;
    private PromoBannerLoader promoLoader;
    private LinearLayout selfAdContainer;
    public BoundController(Activity activity) {
        this.activity = activity;
    }
    TimeoutBannerView fbBanner;
    private AdSize adSize = AdSize.SMART_BANNER;
    /**
     * Banner type read from PromoSettings on each checkAd. 0 and 1 try native, then Facebook and
     * AdMob together; 2 is AdMob only; 3 is native, then Facebook. In state 1 a native or Facebook
     * success keeps the AdMob view, and an AdMob success drops Facebook and native.
     */
    int adState;
    private FrameLayout adFrame;
    /**
     * Destroys any earlier loader first. The new loader is kept even when the promo id is empty,
     * but it loads only for a non-empty id.
     */
    private void loadPromo() {
        if (promoLoader != null) {
            clearPromo();
        }
        promoLoader = new PromoBannerLoader();
        String id = PromoSettings.getPromoAdId(activity);
        if (!id.equals("")) {
            promoLoader.setListener(new PromoListener(this));
            promoLoader.load(activity, id, selfAdContainer);
        }
    }
    private View findBannerContainer() {
        // Unlike findAdFrame, this looks the view up on every call and overwrites the field, so
        // the field becomes null when the layout has no R.id.ad.
        bannerContainer = (LinearLayout) activity.findViewById(R.id.ad);
        return bannerContainer;
    }
    private View findAdFrame() {
        if (adFrame == null) {
            adFrame = (FrameLayout) activity.findViewById(R.id.ad_frame);
        }
        return adFrame;
    }

    /**
     * Acts only when no native ad is held. A pooled ad wins the slot: it clears the promo, drops
     * AdMob except in state 1, drops the Facebook banner, and binds with style 1. With none ready
     * it waits for the broadcast and returns false. It also returns false when an ad is already
     * held, so checkAd then loads banners too.
     */
    final boolean tryLoadNative() {
        if (nativeHolder == null) {
            nativeHolder = NativeAdManager.getInstance().getAd(activity.getApplicationContext());
            if (nativeHolder != null) {
                clearPromo();
                if (this.adState != 1) {
                    destroyAdView();
                }
                destroyFbBanner();
                NativeAdManager.bindNativeAd(activity, nativeHolder, bannerContainer, 1);
                return true;
            }
            else {
                registerNativeReceiver();
                return false;
            }
        }
        return false;
    }

    /**
     * The listener is detached before destroy so a late callback cannot reach the controller. Any
     * throw is swallowed, and if destroy throws, adView stays non-null.
     */
    final void destroyAdView() {
        try {
            if (adView != null) {
                adView.setAdListener(null);
                adView.destroy();
                adView = null;
            }
        }catch (Exception e) {

        }catch (Error e) {

        }
    }

    /**
     * The timeout is cancelled first so BannerTimeout cannot report an error for a banner that is
     * already destroyed.
     */
    final void destroyFbBanner() {
        try {
            if (fbBanner != null) {
                fbBanner.cancelTimeout();
                fbBanner.setAdListener(null);
                fbBanner.destroy();
                fbBanner = null;
            }
        }catch (Exception e) {

        }catch (Error e) {

        }
    }

    private void cancelPromo() {
        if (promoLoader != null) {
            promoLoader.destroy();
            promoLoader = null;
        }
    }

    /**
     * The native ad goes back to the manager's cache rather than being destroyed, so this or
     * another controller can show it again.
     */
    final void releaseNative() {
        unregisterNativeReceiver();
        if (nativeHolder != null) {
            NativeAdManager.getInstance().recycleAd(nativeHolder);
            nativeHolder = null;
        }
    }

    /**
     * Called whenever a network ad takes the slot: it empties the promo container and destroys the
     * loader.
     */
    final void clearPromo() {
        if (selfAdContainer != null)
            selfAdContainer.removeAllViews();
        cancelPromo();
    }

    /**
     * Registers at most once. LoadHandler sends this action when a native ad with its icon is
     * ready, and NativeAdReceiver unregisters after one delivery.
     */
    private void registerNativeReceiver() {
        if (nativeReceiver == null) {
            nativeReceiver = new NativeAdReceiver(this);
            LocalBroadcastManager.getInstance(activity).registerReceiver(nativeReceiver,
                    new IntentFilter("com.northpark.facebook.nativead"));
        }
    }

    final void unregisterNativeReceiver() {
        if (nativeReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(nativeReceiver);
            nativeReceiver = null;
        }
    }

    private LinearLayout bannerContainer;
    /**
     * Returns before the promo step when a native ad was bound. An adState outside 0 to 3 starts
     * no network load but still loads the promo.
     */
    protected void checkAd() {

        if (findBannerContainer() == null) {//--不存在bannerview直接return
            return;
        }
        findAdFrame();
        // Kept in a field because the listeners read it to decide which views to drop.
        adState = PromoSettings.getBannerAdType(activity);
        switch (adState) {
            case 0:
            case 1:
                if (!tryLoadNative()) {
                    loadFacebook(false, true);
                    loadAdMob(false);
                } else {
                    return;
                }
                break;
            case 2: //ADMOB
                loadAdMob(false);
                break;
            case 3: //FACEBOOK
                if (!tryLoadNative()) {
                    loadFacebook(false, true);
                } else {
                    return;
                }
                break;
        }
        selfAdContainer = (LinearLayout) activity.findViewById(R.id.self_ad);
        if (selfAdContainer != null) {
            loadPromo();
        }
    }

    //将创建的广告放到页面中来
    public void setAdView(View adLayout) {
        // The ad view is detached from its current parent even when there is no container, because
        // Android refuses to add a view that already has a parent. removeAllViews clears every
        // child of that former parent.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (adLayout != null) {
            ViewGroup parent = (ViewGroup) adLayout.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            if (bannerContainer != null)
                bannerContainer.addView(adLayout);
        }
    }

    /**
     * Takes effect only on the next TimeoutBannerView that is built; an existing fbBanner keeps
     * its placement.
     */
    public void setPlacementIds(String main, String backup) {
        fbPlacement = main;
        fbFallbackPlacement = backup;
    }

    /*
     * 加载AdMob者广告，adMobBackup表示是否在失败后加载backup广告
     */
    protected void loadAdMob(final boolean adMobBackup) {
        // An existing adView is reused and reloaded; a new one is built only when the field is
        // null. A synchronous throw destroys it and, with adMobBackup, falls back to Facebook.
        // Asynchronous failures go through BannerAdListener.
        if ((adUnitId != null && !AdConfig.shouldSkipAd(activity))) {
            try {
                if (adView == null) {
                    adView = new AdView(activity.getApplicationContext());
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(adUnitId);
                    adView.setAdListener(new BannerAdListener(this, adMobBackup));
                }

                if (adView != null) {
                    adView.loadAd(new AdRequest.Builder().build());
                }
            } catch (Error e) {
                e.printStackTrace();
                destroyAdView();
                if (adMobBackup) {
                    loadFacebook(false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                destroyAdView();
                if (adMobBackup) {
                    loadFacebook(false, true);
                }
            }
        } else if (adMobBackup) {
            loadFacebook(false, true);
        }else {
            // State 2 has no other network to fill the slot, so the banner and the promo are
            // hidden.
            if (adState == 2) {
                hideAllAds();
            }
        }
    }

    /**
     * 加载Facebook广告，fbFailBackup表示是否缓存FB广告失败后尝试加载备用广告
     * @param adMobBackup 表示FB广告失败后是否尝试加载AdMob
     * @param fbFailBackup 表示FB广告失败后再尝试加载备用FB广告源
     */
    public void loadFacebook(final boolean adMobBackup, final boolean fbFailBackup) {
        // With a null placement Facebook is skipped, and AdMob runs only when adMobBackup is set.
        // A new banner is always 50 dp high, whatever AdIds.bannerSize returns. Asynchronous
        // errors reach FbBannerListener with both flags, and synchronous throws fall back here.
        if (fbPlacement == null) {
            if (adMobBackup) {
                loadAdMob(false);
            }
        }else {
            try {
                if (fbBanner == null) {
                    fbBanner = new TimeoutBannerView(activity.getApplicationContext(), fbPlacement, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    com.facebook.ads.AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
                    fbBanner.setAdListener(new FbBannerListener(this, fbFailBackup, adMobBackup));
                }
                if (fbBanner != null) {
                    fbBanner.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
                destroyFbBanner();
                if (adMobBackup) {
                    loadAdMob(false);
                }
            } catch (Error e) {
                e.printStackTrace();
                destroyFbBanner();
                if (adMobBackup) {
                    loadAdMob(false);
                }
            }
        }
    }

    /**
     * Cancels a pending check and releases every ad source. The container stays visible, and the
     * native ad returns to the shared cache.
     */
    public void reset() {
        handler.removeMessages(0);
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        destroyFbBanner();
        destroyAdView();
        clearPromo();
        releaseNative();
    }

    /**
     * Looks the frame up if needed, whereas showAdFrame uses only the cached field, so showing
     * does nothing until checkAd or hideAdFrame has found the frame.
     */
    public void hideAdFrame() {
        if (findAdFrame() != null) {
            adFrame.setVisibility(View.GONE);
        }
    }

    public void showAdFrame() {
        if (adFrame != null) {
            adFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also true when the shared native pool holds any ad, even one that has expired, while this
     * slot is empty.
     */
    public boolean hasAd() {
        return (bannerContainer != null && bannerContainer.getChildCount() > 0)
                || NativeAdManager.getInstance().adCount() > 0;
    }

    /**
     * Called from the activity's onResume: checks the slot again.
     */
    public void onResume() {
        scheduleCheck();
    }

    /**
     * Called from the activity's onPause: drops a pending check, stops waiting for a native ad (a
     * screen left behind would take it; onResume waits again) and pauses AdMob.
     */
    public void onPause() {
        handler.removeMessages(0);
        unregisterNativeReceiver();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Each call queues another message 0. reset and onPause remove all of them.
     */
    public void scheduleCheck() {
        handler.sendEmptyMessageDelayed(0, 100);
    }

    public void refreshAd() {
        // bannerContainer is null before the first checkAd, so the first refresh loads. A filled
        // slot only resumes the AdMob view that onPause paused.
        if (bannerContainer == null || bannerContainer.getChildCount() <= 0) {
            Log.e("checkAd","checkAd");
            checkAd();
        } else if (adView != null) {
            adView.resume();
        }
    }

    /**
     * reset runs only when the container is found. Nulling the field makes hasAd and refreshAd
     * treat the slot as empty.
     */
    public void hideAllAds() {
        if (findBannerContainer() != null) {
            reset();
            bannerContainer.setVisibility(View.GONE);
            bannerContainer = null;
        }
        selfAdContainer = (LinearLayout) activity.findViewById(R.id.self_ad);
        if (selfAdContainer != null) {
            cancelPromo();
            selfAdContainer.removeAllViews();
            selfAdContainer.setVisibility(View.GONE);
        }

    }
}
