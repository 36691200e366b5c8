/*
 * Base for processors that produce the final bitmap of a save. Subclasses implement export, and
 * the base keeps the context and an ErrorReportLogger for them. It also supplies addWatermark,
 * which copies a bitmap and stamps the watermark drawable into its bottom-right corner, and an
 * empty onOutputUri hook that SavePhotoTask calls after writing to a uri.
 */
package torsavia.photoeditor.selfiecamera.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import torsavia.photoeditor.errorreport.DisplayUtils;
import torsavia.photoeditor.errorreport.ErrorReportLogger;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.exception.ProcessException;
import torsavia.photoeditor.selfiecamera.util.BitmapUtil;

public abstract class PhotoProcessor {

    protected Context context;
    protected ErrorReportLogger logger;

    public PhotoProcessor(Context context) {
        this.context = context;
        logger = new ErrorReportLogger(context);
    }

    public abstract Bitmap export(boolean enhance, boolean addWatermark) throws ProcessException;


    /**
     * Consumes src: it is recycled once copied, so callers must use only the returned bitmap. The
     * watermark scales with the ratio of image width to screen width, covering the share of the
     * image that 80 by 70 dp would cover of the screen; a 2160-wide image on a 1080-wide screen
     * gives a scale of 2.
     */
    public Bitmap addWatermark(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        float scale = 1.0f * src.getWidth() / DisplayUtils.getScreenWidth(context);
        Bitmap watermarked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(watermarked);
        // Adds anti-aliasing and bitmap filtering to every draw on this canvas, smoothing the
        // scaled watermark.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Matrix matrix = new Matrix();
        // An identity matrix draws src at 0,0 at its own size, copying it whole.
        canvas.drawBitmap(src, matrix, paint);

        BitmapUtil.recycleBitmap(src);

        RectF watermarkRect = new RectF();
        watermarkRect.set(0, 0, DisplayUtils.dpToPx(context, 80.0f) * scale, DisplayUtils.dpToPx(context, 70.0f) * scale);
        Bitmap watermark = BitmapUtil.decodeResource(context.getResources(), R.drawable.watermark);

        // The watermark is drawn into the bottom-right corner
        Rect watermarkSrc = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
        float left = width - watermarkRect.width();
        float top =  height - watermarkRect.height();
        canvas.drawBitmap(watermark, watermarkSrc, new RectF(left, top, width, height), paint);

        BitmapUtil.recycleBitmap(watermark);

        return watermarked;
    }

    /**
     * Called by SavePhotoTask after the bitmap has been written to uri; does nothing unless
     * overridden.
     */
    public void onOutputUri(Uri uri) {}
}
