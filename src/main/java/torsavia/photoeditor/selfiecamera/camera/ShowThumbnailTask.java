/*
 * Sets the activity's thumbnail ImageView to exactly width by height pixels, puts the bitmap in it
 * and makes it visible; the object only carries these values until run is called.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the attachment's thumbnail in a width x height box, on the UI thread.
 */
class ShowThumbnailTask implements Runnable {
    final ThumbnailTask task;
    final Bitmap bitmap;
    final int width;
    final int height;

    ShowThumbnailTask(ThumbnailTask task, Bitmap bitmap, int width, int height) {
        this.task = task;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        ImageView view = task.activity.thumbnailView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        // Changing the width and height fields alone does not trigger a new layout; passing the
        // params back does.
        view.setLayoutParams(params);
        view.setImageBitmap(bitmap);
        view.setVisibility(View.VISIBLE);
    }
}
