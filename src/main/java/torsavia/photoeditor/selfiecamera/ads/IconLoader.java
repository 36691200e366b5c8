/*
 * Meant to run on a worker thread, so the blocking URL read stays off the UI; the holder gets an
 * icon only when the ad has an icon URL and decoding got that far.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.graphics.BitmapFactory;

import com.facebook.ads.NativeAd;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the ad's icon off the main thread, then always hands the holder to the manager's
 * handler (message 0), which pools it.
 */
class IconLoader implements Runnable {
    final NativeAdManager manager;
    final NativeAdHolder holder;

    IconLoader(NativeAdManager manager, NativeAdHolder holder) {
        this.manager = manager;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            NativeAd.Image icon = holder.getAd().getAdIcon();
            // With no icon or no URL the holder keeps no icon, and it is still posted below.
            if (icon != null && icon.getUrl() != null) {
                InputStream in = new URL(icon.getUrl()).openStream();
                try {
                    holder.setIcon(BitmapFactory.decodeStream(in));
                } finally {
                    // Closed in finally so the stream is released even when decoding throws.
                    in.close();
                }
            }
        } catch (Throwable e) {
            // Catches Throwable rather than Exception, so even an OutOfMemoryError from decoding
            // still lets the holder reach the handler.
            e.printStackTrace();
        }
        // Sent outside the try, so success and failure alike hand over the holder.
        manager.handler.obtainMessage(0, holder).sendToTarget();
    }
}
