/*
 * Draws a faded, blurred copy of a grid image: alpha 0xBF (191 of 255, about 75 percent), a 10 px
 * normal blur, clipped to a rectangle taken from the viewport's view rect. fromGridImageItem
 * builds the copy field by field and nudges it 5 px per axis toward the pack centre. translate
 * keeps clipRect and the clip bounds moving with the image. The first getViewRect call may also
 * scale the item and its bounds once by maskScale. contains always returns false, so touches fall
 * through to other items.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.helper.BitmapUtils;

public class TranslucentImageItem extends GridImageItem {

    private BlurMaskFilter mBlurMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);

    //Clip bounds, taken from the view port's view rect.
    private final RectF bounds = new RectF();

    public TranslucentImageItem(Context context) {
        super(context);
    }

    public static TranslucentImageItem fromGridImageItem(Context context, GridImageItem gridImageItem) {
        if (gridImageItem == null) {
            Log.e("TranslucentImageItem", "gridImageItem is null, and return");
            return null;
        } else {
            TranslucentImageItem translucentImageItem = new TranslucentImageItem(context);
            try {
                // Fields are copied one by one. The transform, viewport and clipRect become new
                // objects, so later changes to one of these on either item leave the other's
                // alone.
                translucentImageItem.context = gridImageItem.getContext();
                translucentImageItem.transform = new Matrix(gridImageItem.getTransform());
                translucentImageItem.scale = gridImageItem.getScale();
                translucentImageItem.degree = gridImageItem.getDegree();
                translucentImageItem.layoutWidth = gridImageItem.getLayoutWidth();
                translucentImageItem.layoutHeight = gridImageItem.getLayoutHeight();
                translucentImageItem.selected = gridImageItem.isSelected();
                translucentImageItem.visible = gridImageItem.isVisible();

                translucentImageItem.localPoints = AndroidUtils.copyArray(gridImageItem.getLocalPoints());
                translucentImageItem.mappedPoints = AndroidUtils.copyArray(gridImageItem.getMappedPoints());

                translucentImageItem.originalUri = gridImageItem.getOriginalUri();
                translucentImageItem.height = gridImageItem.getHeight();
                translucentImageItem.width = gridImageItem.getWidth();
                translucentImageItem.bitmap = gridImageItem.getBitmap();
                translucentImageItem.maskScale = gridImageItem.getMaskScale();
                translucentImageItem.blurLevel = gridImageItem.getBlurLevel();
                translucentImageItem.maskShapeEnabled = gridImageItem.isMaskShapeEnabled();
                translucentImageItem.viewPort = (ViewPort) gridImageItem.getViewPort().clone();
                translucentImageItem.clipRect = new RectF(gridImageItem.clipRect);

                // The clip bounds come from the cloned viewport, so they start where the source
                // item's view rect is.
                translucentImageItem.bounds.set(translucentImageItem.viewPort.getViewRect());

                translucentImageItem.selectedIndex = gridImageItem.getSelectedIndex();
                // The copy is never highlighted, whatever the source's state.
                translucentImageItem.highlighted = false;
                translucentImageItem.needsRefresh = gridImageItem.isNeedsRefresh();
                translucentImageItem.maxWidth = gridImageItem.getMaxWidth();
                translucentImageItem.maxHeight = gridImageItem.getMaxHeight();
                translucentImageItem.packWidth = gridImageItem.getPackWidth();
                translucentImageItem.packHeight = gridImageItem.getPackHeight();
                translucentImageItem.itemWidth = gridImageItem.getItemWidth();
                translucentImageItem.itemHeight = gridImageItem.getItemHeight();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            // Offsets the copy 5 px per axis toward the middle of packWidth x packHeight.
            // Example: packWidth 1000 and a viewport centre x of 300 give +5. An axis already
            // centred gets 0.
            float[] nudge = translucentImageItem.computeNudge(translucentImageItem.getPackWidth(), translucentImageItem.getPackHeight());
            translucentImageItem.translate(nudge[0], nudge[1]);
            return translucentImageItem;
        }
    }

    /**
     * On the first call with maskShapeEnabled, the item and the clip bounds are both scaled by
     * maskScale about the centre of packWidth x packHeight. Example: packWidth 1000 scales about
     * x = 500. The flag is then cleared so the scaling happens only once.
     */
    @Override
    protected RectF getViewRect() {
        if (maskShapeEnabled) {
            // Cleared first so the scaling below runs only once.
            maskShapeEnabled = false;
            float centerX = (float)packWidth / 2.0f;
            float centerY = (float)packHeight / 2.0f;
            RectF rectF = new RectF();
            Matrix matrix = new Matrix();
            // scale moves the image and mapRect moves the clip bounds by the same factor about the
            // same centre, keeping the image inside its clip.
            scale(maskScale, centerX, centerY);
            matrix.postScale(maskScale, maskScale, centerX, centerY);
            matrix.mapRect(rectF, bounds);
            bounds.set(rectF);
        }
        return bounds;
    }

    @Override
    public void translate(float dx, float dy) {
        super.translate(dx, dy);
        // Moving clipRect and bounds along with the image keeps the clip window attached to the
        // moved copy.
        clipRect.offset(dx,dy);
        bounds.offset(dx, dy);
    }

    @Override
    public boolean contains(float x, float y) {
        // Returning false keeps this copy out of hit testing.
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Locking on GridImageItem.class serialises this drawing with any other code that locks
        // the same class object.
        synchronized (GridImageItem.class) {
            if (BitmapUtils.isAvailable(bitmap)) {
                if (positionMode == 7) {
                    canvas.drawColor(Color.TRANSPARENT);
                }
                canvas.save();
                // Clipping through getViewRect can trigger the one-time mask scaling on the first
                // draw.
                canvas.clipRect(getViewRect());
                try {
                    // Alpha and blur filter are set on the shared paint on every draw.
                    paint.setAlpha(0xBF);
                    paint.setMaskFilter(mBlurMaskFilter);
                    canvas.drawBitmap(bitmap, transform, paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                canvas.restore();
            }
        }
    }

    /**
     * Returns {dx, dy}, each -5, 0 or 5, with the sign of half the given size minus the viewport
     * centre on that axis: packHeight 800 and a centre y of 600 give dy = -5.
     */
    protected float[] computeNudge(int width, int height) {
        float w = width / 2F;
        float h = height / 2F;
        PointF pointF = getViewPort().getCenter();
        float nudgedX = 0F;
        float nudgedY = 0F;
        if (w - pointF.x != 0.0f) {
            nudgedX = 5f;
        }
        if (h - pointF.y != 0.0f) {
            nudgedY = 5f;
        }
        if (w - pointF.x > 0f) {
            nudgedX = 5f;
        }
        if (w - pointF.x < 0f) {
            nudgedX = -5f;
        }
        if (h - pointF.y > 0f) {
            nudgedY = 5f;
        }
        if (h - pointF.y < 0f) {
            nudgedY = -5f;
        }
        return new float[]{nudgedX, nudgedY};
    }
}
