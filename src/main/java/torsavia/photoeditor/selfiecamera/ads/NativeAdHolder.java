/*
 * Wraps one loaded TimeoutNativeAd with its icon bitmap, its load time and the view that currently
 * shows it. setView detaches the old view from its parent and from the ad before keeping the new
 * one. release also destroys the ad and recycles the icon.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;

public class NativeAdHolder {
    private TimeoutNativeAd ad;
    private Bitmap icon;
    private long loadedAt;
    private View view;

    public NativeAdHolder(TimeoutNativeAd ad) {
        this.ad = ad;
    }

    private void detachView() {
        if (view != null) {
            // Clears every child of the parent, not just this view; bindNativeAd puts only this
            // view into the container.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            if (ad != null) {
                ad.unregisterView();
            }
            view = null;
        }
    }

    public NativeAd getAd() {
        return ad;
    }

    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setView(View view) {
        detachView();
        this.view = view;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * NativeAdManager.takeFromList drops a holder once this is 50 minutes or more in the past.
     */
    public long getLoadedAt() {
        return loadedAt;
    }

    public void release() {
        detachView();

        if (ad != null) {
            ad.destroy();
        }
        // The isRecycled check avoids recycling a bitmap twice.
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
            icon = null;
        }
    }
}
