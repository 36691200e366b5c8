/*
 * Facebook NativeAd that gives its listener a NETWORK_ERROR when a load has not finished 15,000 ms
 * after loadAd. Unlike the banner, setAdListener makes a NativeTimeout only when none is pending.
 * destroy clears the listener and the timeout before the library's destroy. NativeTimeout reads
 * the package-private listener field.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class TimeoutNativeAd extends NativeAd {
    private Handler handler = new Handler(Looper.getMainLooper());
    public TimeoutNativeAd(Context context, String placementId) {
        super(context, placementId);
    }
    AdListener listener;
    private Runnable timeoutTask;

    @Override
    public void loadAd() {
        super.loadAd();
        // The handler uses the main looper, so NativeTimeout runs on the main thread.
        handler.postDelayed(timeoutTask, 15000);
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener;
        if (timeoutTask == null) {
            timeoutTask = new NativeTimeout(this);
        }
        super.setAdListener(listener);
    }

    /**
     * Listener and timeout are cleared before super.destroy(), so no timeout fires after it.
     */
    @Override
    public void destroy() {
        // setAdListener(null) may create a new task, and the next line removes it.
        setAdListener(null);
        cancelTimeout();
        super.destroy();
    }

    public void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }
}
