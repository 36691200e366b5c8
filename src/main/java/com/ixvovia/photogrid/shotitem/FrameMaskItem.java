/*
 * Composites a frame bitmap with a mask shape. The mask is drawn centered and scaled to a fraction
 * of the canvas width, and the frame is drawn over it with SRC_OUT, so the mask area becomes a
 * transparent hole in the frame. draw takes the class-wide lock and calls drawMasked only while
 * maskEnabled is set. clear recycles both bitmaps under that same lock, and saveState records the
 * mask settings. getBounds returns null, so the item has no bounds.
 */
package com.ixvovia.photogrid.shotitem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.ixvovia.photogrid.helper.BitmapUtils;

public class FrameMaskItem extends BaseItem {
    /**
     * Anti-aliased and bitmap-filtered paint used by draw for both the mask and the frame.
     */
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Bitmap frameBitmap;
    protected boolean maskEnabled;
    protected Bitmap maskBitmap;
    protected float maskScale;
    private int maskShapeIndex;

    @Override
    public void drawToBitmap(Bitmap bitmap) {
    }

    @Override
    public void clear() {
        // The same class-wide lock as draw, so recycling cannot overlap a draw() call on any
        // FrameMaskItem.
        synchronized (FrameMaskItem.class) {
            if (BitmapUtils.isValid(this.frameBitmap)) {
                this.frameBitmap.recycle();
                this.frameBitmap = null;
                Log.e("", "mFrameBitmap is recycled:");
            }
            if (BitmapUtils.isValid(this.maskBitmap)) {
                this.maskBitmap.recycle();
                this.maskBitmap = null;
                Log.e("", "mMaskBitmap is recycled:");
            }
        }
    }

    /**
     * The destination is a square with the layout's longer side. It is mapped by backgroundMatrix
     * and scaled so its mapped width equals the canvas width. For example, a 1080x1920 layout
     * gives a 1920 square, which becomes 960x960 on a 960 px canvas when backgroundMatrix is the
     * identity.
     */
    protected void drawFitted(Bitmap bitmap, Canvas canvas, Paint paint) {
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int max = Math.max(this.layoutWidth, this.layoutHeight);
        RectF rectF = new RectF(0.0f, 0.0f, (float) max, (float) max);
        Matrix matrix = new Matrix(this.backgroundMatrix);
        RectF mapped = new RectF();
        matrix.mapRect(mapped, rectF);
        float fitScale = ((float) canvas.getWidth()) / Math.abs(mapped.left - mapped.right);
        matrix.postScale(fitScale, fitScale);
        // Maps again after scaling, so the offset below uses the scaled rectangle.
        matrix.mapRect(mapped, rectF);
        canvas.save();
        // Applied before concat, so the shift moves the mapped square's top-left corner to the
        // canvas origin.
        canvas.translate(-mapped.left, -mapped.top);
        canvas.concat(matrix);
        try {
            canvas.drawBitmap(bitmap, rect, rectF, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restore();
    }

    /**
     * centers the bitmap on the canvas, then scales it by scale about the canvas center; halves use
     * integer division, so odd sizes round down
     */
    protected void drawScaled(Bitmap bitmap, Canvas canvas, Paint paint, float scale) {
        Matrix matrix = new Matrix();
        float centerX = (float) (canvas.getWidth() / 2);
        float centerY = (float) (canvas.getHeight() / 2);
        matrix.postTranslate(centerX - ((float) (bitmap.getWidth() / 2)), centerY - ((float) (bitmap.getHeight() / 2)));
        matrix.postScale(scale, scale, centerX, centerY);
        try {
            canvas.drawBitmap(bitmap, matrix, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        synchronized (FrameMaskItem.class) {
            if (this.maskEnabled) {
                drawMasked(canvas, this.transform, this.maskPaint, this.maskScale);
            }
        }
    }

    public void drawMasked(Canvas canvas, Matrix matrix, Paint paint, float maskScale) {
        if (this.maskEnabled && BitmapUtils.isValid(this.maskBitmap)) {
            if (BitmapUtils.isValid(this.maskBitmap)) {
                // Scales the mask so its width is maskScale of the canvas width, e.g. canvas 1080,
                // maskScale 0.8 and a 540 px mask give 1.6.
                drawScaled(this.maskBitmap, canvas, paint, (((float) canvas.getWidth()) * maskScale) / ((float) this.maskBitmap.getWidth()));
            }
            // SRC_OUT keeps frame pixels only where the canvas is still transparent and clears
            // them where the mask was drawn; the mode stays set on the paint after this method
            // returns.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            if (BitmapUtils.isValid(this.frameBitmap)) {
                drawFitted(this.frameBitmap, canvas, paint);
            }
        }
    }

    @Override
    public RectF getBounds() {
        return null;
    }

    @Override
    public void saveState() {
        super.saveState();
        // Bitmaps are not saved; only the mask scale, shape index and enabled flag go into the
        // bundle.
        this.bundle.putFloat("MaskScale", this.maskScale);
        this.bundle.putInt("MaskShapeIndex", this.maskShapeIndex);
        this.bundle.putBoolean("MaskShapeEnabled", this.maskEnabled);
    }

    protected FrameMaskItem() {
        // Passes a null context to the superclass.
        super(null);
    }
}
