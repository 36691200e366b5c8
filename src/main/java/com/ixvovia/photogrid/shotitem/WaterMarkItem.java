/*
 * Draws a watermark bitmap, decoded from a drawable resource, in a corner. updateMatrix builds the
 * on-screen transform from deviceRotation: computeRect sizes an 80 by 70 dp box, swapped when the
 * device is turned 90 or 270 degrees, placeRect picks the corner, and draw paints with that
 * transform. drawToBitmap instead uses drawWatermark, which sizes the box from the target canvas
 * and puts it at the bottom-right. A resourceId of -1 or a hidden watermark draws nothing.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.helper.BitmapUtils;

public class WaterMarkItem extends BaseItem {

    private Bitmap bitmap;
    private Matrix matrix;
    private Paint paint;
    private int resourceId;
    private float deviceRotation;
    private RectF displayRect;
    private boolean watermarkVisible;

    public WaterMarkItem(Context context, int resourceId) {
        super(context);
        this.bitmap = null;
        this.resourceId = -1;
        this.deviceRotation = 0.0f;
        this.watermarkVisible = true;
        this.displayRect = new RectF();
        this.matrix = new Matrix();
        this.paint = new Paint(3);
        this.resourceId = resourceId;
        // Decoded once here, and decoded again in draw if it is no longer available.
        this.bitmap = BitmapUtils.decodeResource(context.getResources(), resourceId);
    }

    /**
     * Picks the corner for the rect's size: 90 gives top-right, 180 top-left, 270 bottom-left, and
     * any other value bottom-right.
     */
    protected RectF placeRect(RectF rectF, int rotation) {
        float width = rectF.width();
        float height = rectF.height();
        RectF placed = new RectF();
        if (rotation == 90) {
            placed.set(layoutWidth - width, 0.0f, layoutWidth, height);
        } else if (rotation == 180) {
            placed.set(0.0f, 0.0f, width, height);
        } else if (rotation == 270) {
            placed.set(0.0f, layoutHeight - height, width, layoutHeight);
        } else {
            placed.set(layoutWidth - width, layoutHeight - height, layoutWidth, layoutHeight);
        }
        return placed;
    }

    @Override
    public void drawToBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        drawWatermark(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        if (resourceId != -1 && watermarkVisible) {
            if (!BitmapUtils.isAvailable(bitmap)) {
                bitmap = BitmapUtils.decodeResource(context.getResources(), resourceId);
            }
            // Draws with transform, so updateMatrix must have run for the watermark to be placed.
            canvas.drawBitmap(bitmap, transform, paint);
        }
    }

    /**
     * Scales the bitmap so its shorter side matches the rect's shorter side. Example: a 160x140
     * bitmap into an 80x70 rect gives fitScale = 0.5. The result is then moved to the corner and turned
     * by 360 - rotation about the corner centre. Needs a decoded bitmap.
     */
    public boolean updateMatrix() {
        transform.reset();
        RectF rectF = computeRect((int) this.deviceRotation);
        this.displayRect.set(placeRect(rectF, (int) this.deviceRotation));
        Log.e("WaterMarkItem", "mDeviceRotation=" + this.deviceRotation + ", mDisplayRectF=" + this.displayRect.toString());

        float fitScale = (float) (Math.min(rectF.width(), rectF.height()) / Math.min(this.bitmap.getWidth(), this.bitmap.getHeight()));
        this.transform.postScale(fitScale, fitScale, 0.0f, 0.0f);
        // Since rectF starts at the origin, this shift equals the display rect's top-left corner.
        this.transform.postTranslate(this.displayRect.centerX() - rectF.centerX(), this.displayRect.centerY() - rectF.centerY());
        // Turns by 360 minus the device rotation, so 90 gives 270.
        this.transform.postRotate((float) inverseRotation((int) this.deviceRotation), this.displayRect.centerX(), this.displayRect.centerY());
        return true;
    }

    @Override
    public boolean contains(float x, float y) {
        boolean hit = false;
        if (matrix != null) {
            RectF rectF = new RectF();
            // Hit testing maps displayRect through matrix and checks the point against the result.
            matrix.mapRect(rectF, this.displayRect);
            Log.e("WaterMarkItem", "dstRectF=" + rectF.toString());
            if (rectF.contains(x, y)) {
                hit = true;
            }
        }
        return hit;
    }

    protected void drawWatermark(Canvas canvas) {
        if (resourceId != -1 && watermarkVisible) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // Scales the 80 by 70 dp box by the canvas's short side over the screen width: a 2160
            // by 3840 canvas on a 1080 px wide screen gives rate 2.
            float rate = Math.min(width, height) * 1.0f / AndroidUtils.getScreenWidth(context);
            RectF rectF = new RectF(0.0f, 0.0f, AndroidUtils.dpToPx(this.context, 80.0f) * rate, rate * AndroidUtils.dpToPx(this.context, 70.0f));
            Paint paint = new Paint(3);
            // A fresh bitmap is decoded for each call and recycled after drawing, leaving the
            // bitmap field untouched.
            Bitmap watermark = BitmapUtils.decodeResource(this.context.getResources(), this.resourceId);
            Rect rect = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
            rectF = new RectF(width - rectF.width(), height - rectF.height(),
                    (float) canvas.getWidth(), (float) canvas.getHeight());
            // The whole bitmap is stretched into the box, so its aspect ratio is not kept.
            canvas.drawBitmap(watermark, rect, rectF, paint);
            BitmapUtils.recycle(watermark);
        }
    }

    protected RectF computeRect(int deviceRotation) {
        // rate compares the layout's short side with the screen width: 720 by 1280 on a 720 px
        // wide screen gives 1, so the box is 80 by 70 dp in pixels.
        float rate = Math.min(layoutWidth, layoutHeight) * 1.0f / AndroidUtils.getScreenWidth(this.context);
        RectF rectF = new RectF();
        if (deviceRotation % 180 != 0) {
            rectF.set(0.0f, 0.0f, AndroidUtils.dpToPx(this.context, 70.0f) * rate, rate * AndroidUtils.dpToPx(this.context, 80.0f));
        } else {
            rectF.set(0.0f, 0.0f, AndroidUtils.dpToPx(this.context, 80.0f) * rate, rate * AndroidUtils.dpToPx(this.context, 70.0f));
        }
        return rectF;
    }

    @Override
    public void saveState() {
        super.saveState();
        this.bundle.putInt("WaterMarkResourceId", this.resourceId);
    }

    protected float inverseRotation(int deviceRotation) {
        return (float) (360 - deviceRotation);
    }

    @Override
    public RectF getBounds() {
        // Returns the displayRect field itself, so a caller changing it changes the item's bounds.
        return this.displayRect;
    }

    @Override
    public void clear() {

    }
}
