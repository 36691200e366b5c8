/*
 * Static helpers that make small bitmaps. decode reads an image file twice, first for its bounds
 * only and then subsampled by the factor BitmapUtil chooses. createThumbnail asks the platform for
 * a video frame.
 */
package torsavia.photoeditor.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import torsavia.photoeditor.selfiecamera.util.BitmapUtil;

public class ThumbnailDecoder {
    /**
     * Decodes an image file subsampled to about width x height.
     */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The smaller side and the pixel count bound the sample size, for example 200 and 40000
        // for a 200x200 request.
        options.inSampleSize = BitmapUtil.computeInSampleSize(options, Math.min(width, height), width * height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A video's frame thumbnail; kind 1 is MINI_KIND.
     */
    public static Bitmap createThumbnail(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}
