/*
 * Facebook banner view that gives its own listener a NETWORK_ERROR when a load has not finished
 * 15,000 ms after loadAd. setAdListener stores the listener and makes a fresh BannerTimeout,
 * loadAd posts it on the main looper, and cancelTimeout removes it. FbBannerListener cancels on
 * success and BoundController.destroyFbBanner cancels before destroy.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class TimeoutBannerView extends AdView {
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;

    public TimeoutBannerView(Context context, String placementId, AdSize size) {
        super(context, placementId, size);
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // Posts the task made by the most recent setAdListener, on the main thread whichever
        // thread calls loadAd.
        handler.postDelayed(timeoutTask, 15000);
    }

    public void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    AdListener listener;
    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener;
        // Replacing the listener cancels a pending timeout and arms a new one. With a null
        // listener a task is still made, but BannerTimeout checks for null.
        cancelTimeout();
        timeoutTask = new BannerTimeout(this);
        super.setAdListener(listener);
    }

}
