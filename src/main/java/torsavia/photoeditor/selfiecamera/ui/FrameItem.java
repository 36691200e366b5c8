/*
 * Draws a frame layer. The mask bitmap is drawn centred at a fraction of the canvas width. The
 * frame bitmap is then composited over it with SRC_OUT and placed through the item matrix, so the
 * frame shows only outside the mask. Setting the z-order stores it as frameIndex and regenerates
 * the frame bitmap from it with BitmapUtil.createColoredBitmap. drawItem, loadFrame and release
 * lock on the FrameItem class object, so replacing or recycling a bitmap does not overlap a
 * drawItem call.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import torsavia.photoeditor.selfiecamera.util.BitmapUtil;

public class FrameItem extends BaseItem {

    protected Bitmap frameBitmap;
    protected Bitmap maskBitmap;
    /**
     * Share of the canvas width the mask covers: 0.9 gives a 1000-px canvas a 900-px-wide mask.
     */
    protected float scale = 0.9f;
    protected boolean ready = false;
    /**
     * Last z-order passed to setZOrder; -1 until then.
     */
    protected int frameIndex = -1;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private int blendMode = 1;

    public FrameItem() {
       ready = true;
    }

    protected void drawScaled(Bitmap bitmap, Canvas canvas, Paint paint) {
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The destination is a square whose side is the larger of previewSize and areaHeight, e.g.
        // 960×960 for a 720×960 area.
        int size = Math.max(previewSize, areaHeight);
        RectF dst = new RectF(0, 0, size, size);
        Matrix matrix = new Matrix(this.matrix);
        RectF rectF = new RectF();
        matrix.mapRect(rectF, dst);
        // Scales so the mapped square is exactly as wide as the canvas, e.g. a square mapped to
        // 480 px on a 1080-px canvas gives s = 2.25; the second mapRect gets the bounds after that
        // scale.
        float s = canvas.getWidth() / Math.abs(rectF.left - rectF.right);
        matrix.postScale(s, s);
        matrix.mapRect(rectF, dst);
        canvas.save();
        // Moving by the mapped top-left puts the square's corner at the canvas origin.
        canvas.translate(-rectF.left, -rectF.top);
        canvas.concat(matrix);
        try {
            canvas.drawBitmap(bitmap, src ,dst, paint);
        } catch (Exception ignored) {

        }
        canvas.restore();
    }

    protected void drawCentered(Bitmap bitmap, Canvas canvas, Paint paint, float scale) {
        Matrix bitmapMatrix = new Matrix();
        float centerX = canvas.getWidth() / 2;
        float centerY = canvas.getHeight() / 2;
        // Centres first, then scales about the canvas centre, so the bitmap stays centred at any
        // scale.
        bitmapMatrix.postTranslate(centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2);
        bitmapMatrix.postScale(scale, scale, centerX, centerY);
        try {
            canvas.drawBitmap(bitmap, bitmapMatrix, paint);
        } catch (Exception ignored) {
        }
    }

    @Override
    void updateLayout() {

    }

    @Override
    public void drawItem(Canvas canvas) {
        synchronized (FrameItem.class) {
            if (ready) {
                drawMasked(canvas, matrix, paint, scale);
            }
        }
    }

    public void drawMasked(Canvas canvas, Matrix matrix, Paint paint, float scale) {
        if (ready && BitmapUtil.isBitmapUsable(maskBitmap)) {
            if (BitmapUtil.isBitmapUsable(maskBitmap)) {
                float realScale = scale * canvas.getWidth() / maskBitmap.getWidth();
                drawCentered(maskBitmap, canvas, paint, realScale);
            }
            // SRC_OUT keeps frame pixels only where the canvas is still transparent and clears the
            // mask pixels the frame covers.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            if (BitmapUtil.isBitmapUsable(frameBitmap)) {
                drawScaled(frameBitmap, canvas, paint);
            }
        }
    }

    @Override
    public void release() {
        synchronized (FrameItem.class) {
            if (BitmapUtil.isBitmapUsable(frameBitmap)) {
                frameBitmap.recycle();
                frameBitmap = null;
                Log.e("", "mFrameBitmap is recycled:");
            }
            if (BitmapUtil.isBitmapUsable(maskBitmap)) {
                maskBitmap.recycle();
                maskBitmap = null;
                Log.e("", "mMaskBitmap is recycled:");
            }
        }
    }

    @Override
    public void setZOrder(int zOrder) {
        super.setZOrder(zOrder);
        frameIndex = zOrder;
        loadFrame(zOrder);
    }

    protected void loadFrame(int zOrder){
        // Does nothing unless ready, which the constructor sets; the old frame bitmap is recycled
        // before the new one replaces it.
        if(ready){
            synchronized (FrameItem.class) {
                if (BitmapUtil.isBitmapUsable(frameBitmap)) {
                    frameBitmap.recycle();
                    frameBitmap = null;
                }
                frameBitmap = BitmapUtil.createColoredBitmap(zOrder);
            }
        }
    }
}
