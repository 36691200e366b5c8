/*
 * Process-wide pool of Facebook native ads. getAd hands out the oldest usable ad, first from newly
 * loaded ads (newRequests) and then from ads that controllers gave back (cache), and starts a
 * batch of poolSize loads when newRequests is empty. Each load runs through TimeoutNativeAd,
 * NativeLoadListener and loadIconAsync, and reaches newRequests through LoadHandler. recycleAd
 * puts shown ads into the cache, which holds at most poolSize. loading and finishedLoads allow one
 * batch at a time.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import torsavia.photoeditor.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static NativeAdManager instance;

    /**
     * Ads returned by controllers, at most poolSize; when full, recycleAd releases the oldest.
     */
    private List<NativeAdHolder> cache = new ArrayList<>(2);
    private List<NativeAdHolder> newRequests = new ArrayList<>(2);
    /**
     * Batch size and cache cap. getAd refills when newRequests holds fewer than poolSize - 1 = 1
     * ads, that is, when it is empty.
     */
    private static int poolSize = 2;

    Context context;
    /**
     * Set by startLoading; onLoadFinished clears it once it has counted poolSize outcomes.
     */
    private boolean loading = false;
    private int finishedLoads = 0;
    Handler handler = new LoadHandler(this);

    private NativeAdManager() {
    }

    /**
     * Walks from the front, releasing and dropping ads aged 50 * 60 * 1000 = 3,000,000 ms or more,
     * and stops at the first fresh one, which is also removed and returned. Example: [A 60 min, B
     * 10 min, C] releases A, returns B and leaves [C]. If every entry is stale the list empties
     * and null is returned.
     */
    private NativeAdHolder takeFromList(List<NativeAdHolder> sourceList) {
        NativeAdHolder nativeAd = null;
        List<NativeAdHolder> removeList = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            nativeAd = sourceList.get(i);
            if (nativeAd == null || System.currentTimeMillis() - nativeAd.getLoadedAt() >= 50 * 60 * 1000) {
                //丢掉
                removeList.add(nativeAd);
                nativeAd.release();
                nativeAd = null;
            } else {
                removeList.add(nativeAd);
                break;
            }
        }
        for (NativeAdHolder ad: removeList) {
            sourceList.remove(ad);
        }
        return nativeAd;
    }


    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public static void bindNativeAd(Context context,
                                    NativeAdHolder nativeAdHolder, ViewGroup container, int style) {
        try {
            container.removeAllViews();
            NativeAd ad = nativeAdHolder.getAd();

            // Inflating with a null root discards the layout's own root layout params, so they are
            // set explicitly below.
            View nativeView = LayoutInflater.from(context)
                    .inflate(R.layout.native_ad, null);

            // Converts the banner height in dp to px with rounding. Example: 50 dp at density 2.0
            // gives 100.5, which truncates to 100 px; 90 dp at 1.5 gives 135.
            int layoutHeight = (int) (AdIds.bannerSize(context.getApplicationContext()).getHeight() * context.getResources().getDisplayMetrics().density + 0.5f);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);

            nativeView.setLayoutParams(layoutParams);

            ImageView icon = (ImageView) nativeView.findViewById(R.id.icon);

            // The icon is a square that fills the height minus the margin on both sides: 100 px
            // with 10 px margins gives 80 px.
            int iconHeight = layoutHeight - context.getResources()
                    .getDimensionPixelSize(R.dimen.native_ad_icon_margin) * 2;
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon
                    .getLayoutParams();
            iconParams.width = iconHeight;
            iconParams.height = iconHeight;
            icon.setLayoutParams(iconParams);

            TextView title = (TextView) nativeView.findViewById(R.id.title);
            TextView url = (TextView) nativeView.findViewById(R.id.url);
            TextView clickBtn = (TextView) nativeView.findViewById(R.id.btn_click);

            // Style 1, the one BoundController passes, uses a white background, a light title and
            // an ad badge drawn after the title.
            if (style == 1) {
                nativeView.setBackgroundResource(R.drawable.bg_nativead_white);
                title.setTextColor(context.getResources().getColor(R.color.native_title_light));
                Drawable drawable= context.getResources().getDrawable(R.drawable.sign_ad_white);
                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                title.setCompoundDrawables(null, null, drawable, null);
            }

            Bitmap iconBitmap = nativeAdHolder.getIcon();
            if (iconBitmap != null) {
                icon.setImageBitmap(iconBitmap);
            }
            title.setText(ad.getAdTitle());
            String text = ad.getAdBody();
            // An empty body or call-to-action hides its view rather than showing blank text.
            if (text != null && !text.equals("")) {
                url.setText(text);
            } else {
                url.setVisibility(View.GONE);
            }
            text = ad.getAdCallToAction();
            if (text != null && !text.equals("")) {
                clickBtn.setText(text);
            } else {
                clickBtn.setVisibility(View.GONE);
            }

            // Called before addView so the view that held this ad earlier is detached and
            // unregistered.
            nativeAdHolder.setView(nativeView);

            container.addView(nativeView);

            // The whole container, not only the inflated view, takes the ad's clicks. Any
            // exception is printed and swallowed, which can leave the container empty.
            ad.registerViewForInteraction(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts as a finished load even when ad is null because creating it threw, so the batch can
     * still complete.
     */
    void discardAd(TimeoutNativeAd ad) {
        onLoadFinished();
        if (ad != null) {
            try {
                ad.cancelTimeout();
                ad.setAdListener(null);
                ad.destroy();
            }catch (Exception e) {}

        }
    }

    /**
     * With poolSize 2, the first outcome makes the count 1 and the second resets it to 0 and
     * clears loading. NativeLoadListener counts a success before its icon loads, so loading can
     * clear before the ad reaches newRequests.
     */
    final void onLoadFinished() {
        finishedLoads++;
        if (finishedLoads == poolSize) {
            finishedLoads = 0;
            loading = false;
        }
    }

    /**
     * Each request takes the next placement from AdIds, so a batch of 2 uses two placements in a
     * row.
     */
    private void startLoading(Context context) {
        loading = true;
        for (int i = 0; i < poolSize; i++) {
            requestAd(context);
        }
    }

    /**
     * 首先从新请求的广告列表中取，然后从缓存中取
     */
    public NativeAdHolder getAd(Context context) {
        // Kept for LoadHandler's broadcast; BoundController passes the application context.
        this.context = context;
        Log.d(NativeAdManager.class.getSimpleName(), "get NativeAd from new request ad list");
        NativeAdHolder ad = takeFromList(newRequests);
        Log.d(NativeAdManager.class.getSimpleName(), "new request ad list size:" + newRequests.size());
        if (ad == null) {
            Log.d(NativeAdManager.class.getSimpleName(), "get NativeAd from cache ad list");
            ad = takeFromList(cache);
            Log.d(NativeAdManager.class.getSimpleName(), "cache ad list size:" + cache.size());
        }

        // Only an empty newRequests with no batch running starts more loads; ads in the cache do
        // not count.
        if (newRequests.size() < poolSize -1 && !loading) {
            Log.d(NativeAdManager.class.getSimpleName(), "load more ads");
            startLoading(context);
        }
        return ad;
    }

    public void addRequestAd(NativeAdHolder adHolder) {
        if (newRequests != null) {
            // Appended at the end while takeFromList takes from the front, so the oldest new ad
            // goes out first.
            newRequests.add(adHolder);
        }
    }

    /**
     * Ads past the 50-minute limit are counted too, since expiry is checked only in takeFromList.
     */
    public int adCount() {
        int count = 0;
        if (newRequests != null) {
            count += newRequests.size();
        }
        if (cache != null) {
            count += cache.size();
        }
        return count;
    }

    public void requestAd(Context context) {
        TimeoutNativeAd nativeAd = null;
        try {
            nativeAd = new TimeoutNativeAd(new NativeAdContext(context), AdIds.nextPlacement());
            // Any Throwable while creating or starting the ad is counted through discardAd so the
            // batch total still reaches poolSize.
            nativeAd.setAdListener(new NativeLoadListener(this, nativeAd));
            nativeAd.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
            discardAd(nativeAd);
        }
    }

    public void recycleAd(NativeAdHolder ad) {
        if (ad != null) {
            Log.d(NativeAdManager.class.getSimpleName(), "recycle Ad:"+ ad.getAd().getAdTitle());
            if (ad.getAd()!= null) {
                // The ad is detached from its container and view before caching so it can be bound
                // again later.
                ad.getAd().unregisterView();
                ad.setView(null);
            }
            //放到缓存列表里
            if (cache != null) {
                // Example: cache [X, Y] plus Z releases X and leaves [Y, Z].
                if (cache.size() >= poolSize) {
                    cache.get(0).release();
                    cache.remove(0);
                }
                cache.add(ad);
            }
        }
    }

    public void loadIconAsync(NativeAdHolder holder) {
        // Each call starts a new thread so the icon is fetched off the calling thread.
        new Thread(new IconLoader(this, holder)).start();
    }
}
