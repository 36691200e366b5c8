/*
 * Builds an attachment thumbnail for the feedback screen and posts it to the UI thread. JPEG files
 * are decoded toward a 160 dp square and turned by any non-zero angle BitmapUtils.getRotation
 * reports for the path. Other types go through ThumbnailDecoder.createThumbnail. The bitmap, which
 * may be null, is sent with the target size in a ShowThumbnailTask; any throwable is printed and
 * nothing is posted.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.helper.BitmapUtils;
import torsavia.photoeditor.thumbnail.ThumbnailDecoder;

class ThumbnailTask implements Runnable {
    final FeedBackActivity activity;
    final String mimeType;
    final String path;

    ThumbnailTask(FeedBackActivity feedBackActivity, String mimeType, String path) {
        this.activity = feedBackActivity;
        this.mimeType = mimeType;
        this.path = path;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        try {
            int width = AndroidUtils.dpToPx(this.activity, 160.0F);
            int height = AndroidUtils.dpToPx(this.activity, 160.0F);
            if (TextUtils.equals(this.mimeType, "image/jpeg")) {
                bitmap = ThumbnailDecoder.decode(this.path, width, height);
                if (bitmap != null) {
                    int rotation = BitmapUtils.getRotation(this.path);
                    if (rotation != 0) {
                        Bitmap rotated = BitmapUtils.rotate(bitmap, rotation);
                        if (rotated != null) {
                            // The unrotated bitmap is recycled only once a rotated one exists; if
                            // rotation fails, the original is shown.
                            bitmap.recycle();
                            bitmap = rotated;
                        }
                    }
                }
            } else {
                bitmap = ThumbnailDecoder.createThumbnail(this.path, 1);
            }
            this.activity.runOnUiThread(new ShowThumbnailTask(this, bitmap, width, height));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
