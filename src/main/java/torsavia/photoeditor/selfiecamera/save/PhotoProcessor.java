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
    protected ErrorReportLogger helper;

    public PhotoProcessor(Context context) {
        this.context = context;
        helper = new ErrorReportLogger(context);
    }

    /**
     * Implementations may return null, as EmptyPhotoProcessor does.
     */
    public abstract Bitmap export(boolean enhance, boolean addWatermark) throws ProcessException;


    /**
     * Returns a new bitmap of the same size with the watermark in the bottom-right corner. src is
     * recycled, so callers must keep only the returned bitmap.
     */
    public Bitmap addWatermark(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        // The watermark box is 80x70 dp and scales with the image-to-screen width ratio, so it
        // covers the same share of the image as of the screen. For example, a 2160 px image on a
        // 1080 px screen gives scale 2.
        float scale = 1.0f * src.getWidth() / DisplayUtils.getScreenWidth(context);
        Bitmap watermarked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(watermarked);
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        Paint p=new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);

        Matrix matrix = new Matrix();
        c.drawBitmap(src, matrix, p);

        // src is unusable from here on. Only the copy in watermarked survives.
        BitmapUtil.recycleBitmap(src);

        RectF wr = new RectF();
        wr.set(0, 0, DisplayUtils.dpToPx(context, 80.0f) * scale, DisplayUtils.dpToPx(context, 70.0f) * scale);
        Bitmap wk = BitmapUtil.decodeResource(context.getResources(), R.drawable.watermark);

        // The watermark is drawn into the bottom-right corner
        Rect src_wm = new Rect(0, 0, wk.getWidth(), wk.getHeight());
        float left = width - wr.width();
        float top =  height - wr.height();
        c.drawBitmap(wk, src_wm, new RectF(left, top, width, height), p);

        BitmapUtil.recycleBitmap(wk);

        return watermarked;
    }

    /**
     * Called by SavePhotoTask only after the file has been written. By default it does nothing.
     */
    public void onOutputUri(Uri uri) {}
}
