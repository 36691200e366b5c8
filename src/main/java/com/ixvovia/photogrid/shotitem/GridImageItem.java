/*
 * Draws one photo cell of the grid. layout() takes the cell's corner points and the pack size,
 * builds a ViewPort, and from it derives layoutWidth/Height (view rect), itemWidth/Height (fitted
 * rect) and the clip rect. loadImage and refreshMatrix then place the bitmap inside that geometry,
 * and draw paints it clipped to the cell. drawBitmapToCanvas renders filteredBitmap at the size of
 * an output canvas. layout must run before refreshMatrix, loadImage, getMaxDimension or contains,
 * because they dereference viewPort or clipRect. draw and clear lock the same class-wide monitor,
 * so a bitmap is not recycled in the middle of a draw.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.ixvovia.photogrid.ColorRes;
import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.helper.BitmapUtils;

import java.security.InvalidParameterException;
import java.util.List;

public class GridImageItem extends ImageItem {
    /**
     * Shared by every drawOverlay call, which sets its colour, style and stroke width each time.
     */
    protected Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected boolean highlighted;
    /**
     * Paint used by draw. After resetPaint it is the same object as defaultPaint, so later changes
     * made through this field also change defaultPaint.
     */
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected boolean pending = false;
    /**
     * Set by the setters and passed to the ViewPort in layout; loadImage and
     * isOrientationMismatched compare them with the pack and item sizes.
     */
    protected int maxWidth;
    protected int maxHeight;
    protected int itemWidth;
    protected int itemHeight;
    protected RectF clipRect;
    protected ViewPort viewPort;
    protected int selectedIndex = -1;
    protected Paint defaultBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Starts as a copy of defaultBitmapPaint's settings and is used only when drawBitmapToCanvas
     * draws filteredBitmap.
     */
    protected Paint bitmapPaint = new Paint(defaultBitmapPaint);


    /**
     * Size of the whole pack given to layout; its centre is the pivot for the mask scaling in
     * getViewRect.
     */
    protected int packWidth;
    protected int packHeight;
    /**
     * Set by layout and cleared by every loadImage call, whether or not the load succeeded.
     */
    protected boolean needsRefresh = false;
    protected Bitmap pureColorBitmap;
    public GridImageItem(Context context) {
        super(context);
    }


    public int getPackHeight() {
        return packHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }


    /**
     * Returns null before layout. With the mask enabled it returns a new rect scaled by maskScale
     * about the pack centre. Example: pack 1000x800 (centre 500,400), maskScale 0.5, view rect
     * (100,100,300,300) gives (300,250,400,350).
     */
    protected RectF getViewRect() {
        RectF vr = null;
        if (viewPort != null) {
            RectF viewRect = viewPort.getViewRect();
            vr = viewRect;
            if (maskShapeEnabled && viewRect != null) {
                float cx = packWidth / 2.0f;
                float cy = packHeight / 2.0f;
                vr = new RectF();
                Matrix mt = new Matrix();
                mt.postScale(maskScale, maskScale, cx, cy);
                mt.mapRect(vr, viewRect);
            }
        }

        return vr;
    }

    public ViewPort getViewPort() {
        return viewPort;
    }

    public Bitmap getDefaultBlurBgBitmap() {
        return blurBgBitmap;
    }

    public void resetPaint() {
        paint = defaultPaint;
    }

    public void resetBitmapPaint() {
        bitmapPaint = defaultBitmapPaint;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Refresh matrix based on current translation, scaling and rotation properties.
     */
    @Override
    public void refreshMatrix() {
        // When the image is turned 90 degrees, width and height are swapped so the fit uses the
        // displayed orientation. The result is then shifted by the fitted rect's top-left so it
        // lands in this cell.
        if (isRotated90()) {
            fitToView(itemWidth, itemHeight, height, width);
        } else {
            fitToView(itemWidth, itemHeight, width, height);
        }

        transform.postTranslate(viewPort.getFittedRect().left, viewPort.getFittedRect().top);
    }

    @Override
    protected boolean isOrientationMismatched() {
        // Always false when the max size differs from the item size on either axis; otherwise the
        // parent class decides.
        return (maxWidth != itemWidth || maxHeight != itemHeight) ? false : super.isOrientationMismatched();
    }

    @Override
    public void drawToBitmap(Bitmap bitmapReceiver) {
        Canvas canvas = new Canvas(bitmapReceiver);
        drawBitmapToCanvas(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The lock is the class object, so draw and clear exclude each other across all instances,
        // not just on this one.
        synchronized (GridImageItem.class) {
            if (BitmapUtils.isValid(bitmap)) {
                if (positionMode == 7) {
                    canvas.drawColor(Color.TRANSPARENT);
                }
                canvas.save();
                applyClip(canvas, layoutWidth, layoutHeight);
                // Any exception from drawBitmap is swallowed, so restore below still runs and the
                // save/restore pair stays balanced.
                try {
                    canvas.drawBitmap(bitmap, transform, paint);
                } catch (Exception e) {
                }
                canvas.restore();
            }
        }
    }

    @Override
    protected void applyClip(Canvas canvas, int w, int h) {
        // Ignores w and h and clips to the view rect stored by layout. Position mode 7 draws
        // without a clip.
        if (positionMode != 7 && clipRect != null) {
            canvas.clipRect(clipRect);
        }
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Sizes are rounded from the ViewPort rects; for example a view rect 299.6 wide gives
     * layoutWidth 300. The clip rect is the view rect object returned here.
     */
    public void layout(List<PointF> points, float rotation, int packWidth, int packHeight, boolean needsRefresh) {
        this.packWidth = packWidth;
        this.packHeight = packHeight;
        viewPort = new ViewPort(points, packWidth, packHeight, rotation, maxWidth, maxHeight);
        layoutWidth = Math.round(viewPort.getViewRect().width());
        layoutHeight = Math.round(viewPort.getViewRect().height());
        itemWidth = Math.round(viewPort.getFittedRect().width());
        itemHeight = Math.round(viewPort.getFittedRect().height());
        setClipRect(viewPort.getViewRect());
        this.needsRefresh = needsRefresh;
    }

    private void setClipRect(RectF viewRect) {
        clipRect = viewRect;
    }

    public boolean isNeedsRefresh() {
        return needsRefresh;
    }

    @Override
    protected boolean loadImage(Uri uri) {
        boolean success = loadImageScaled(uri, itemWidth, itemHeight);
        float itemSide = Math.max(itemWidth, itemHeight);
        float layoutSide = Math.max(layoutWidth, layoutHeight);
        // For example, item 600x400 with layout 300x200 gives ratio = 300 / 600 = 0.5.
        float ratio = layoutSide / itemSide;
        // Only a successful load where the layout is smaller than the item, and the pack is below
        // the max size on both axes, is shrunk by ratio and re-centred.
        if (success && Float.compare(ratio, 1.0f) < 0 && (packHeight < maxHeight && packWidth < maxWidth)) {//对图片进行缩放
            // baseScale is the smaller of view width over image width and view height over image
            // height, so the image fits the view rect on both axes.
            baseScale = Math.min(getViewPort().getViewRect().width() * 1.0 / (getWidth() * 1.0), (getViewPort().getViewRect().height() * 1.0f) / (getHeight() * 1.0f));
            getTransform().postScale(ratio, ratio, 0, 0);
            // mappedPoints is recomputed from localPoints after the scale and again after the
            // shift, keeping it in step with transform.
            getTransform().mapPoints(mappedPoints, localPoints);
            // The centre uses the rounded size. For example left 10 and width 301.4 round to 301,
            // which gives centerX 160.5.
            float centerX = getViewPort().getViewRect().left + Math.round(getViewPort().getViewRect().width()) / 2.0f;
            float centerY = getViewPort().getViewRect().top + Math.round(getViewPort().getViewRect().height()) / 2.0f;
            getTransform().postTranslate(centerX - getCenterX(), centerY - getCenterY());
            getTransform().mapPoints(mappedPoints, localPoints);
        }
        needsRefresh = false;
        return success;
    }

    @Override
    protected int getMaxDimension(int w, int h) {
        int maxDimen = 0;
        if (w == itemWidth && h == itemHeight) {
            RectF fullRect = viewPort.getFullRect(maxWidth, maxHeight);
            maxDimen = Math.max(Math.round(fullRect.width()), Math.round(fullRect.height()));
        } else {
            RectF fittedRect = viewPort.fitRect(w, h);
            maxDimen = Math.max(Math.round(fittedRect.width()), Math.round(fittedRect.height()));
        }
        return maxDimen;
    }

    private void drawBitmapToCanvas(Canvas canvas) {
        // Throws unless filteredBitmap is valid. After drawing, filteredBitmap and blurBgBitmap
        // are passed to BitmapUtils.recycleBitmap, so they must not be drawn again.
        if (BitmapUtils.isValid(filteredBitmap)) {
            RectF fittedRect = new RectF(viewPort.getFittedRect());
            RectF clipRect = viewPort.fitRect(canvas.getWidth(), canvas.getHeight());

            float initScale = Math.max(fittedRect.width(), fittedRect.height());
            float targetScale = Math.max(clipRect.width(), clipRect.height());

            Matrix mt = new Matrix(transform);
            // preScale first maps filteredBitmap's pixels onto the image's width x height, since
            // the filtered copy can have a different resolution from the one transform was built
            // for.
            mt.preScale(width / (float) filteredBitmap.getWidth(), height / (float) filteredBitmap.getHeight(), 0, 0);
            // Ratio of the canvas-fitted rect's long side to the fitted rect's long side. For
            // example fitted 600x400 and canvas fit 1200x800 give ts = 2.
            float ts = targetScale / initScale;
            mt.postScale(ts, ts, 0, 0);
            fitMatrixToBounds(mt, canvas.getWidth(), canvas.getHeight());

            if (positionMode == 7) {
                canvas.drawColor(Color.TRANSPARENT);
            }

            canvas.save();
            if (positionMode != 7) {
                canvas.clipRect(clipRect);
            }
            canvas.drawBitmap(filteredBitmap, mt, bitmapPaint);
            canvas.restore();
            BitmapUtils.recycleBitmap(filteredBitmap);
            BitmapUtils.recycleBitmap(blurBgBitmap);
        } else {
            throw new InvalidParameterException("FilteredBitmap is not valid");
        }
    }

    @Override
    protected void updateBlurBackground() {

    }

    @Override
    public void drawOverlay(Canvas canvas) {
        if (selected || highlighted) {
            // Only highlighted gives #7FF14E5C (alpha 0x7F); only selected gives the
            // grid_selected_color resource; both give the opaque #FFF14E5C.
            int color = !selected ? Color.parseColor("#7FF14E5C") : !highlighted ? context.getResources().getColor(ColorRes.grid_selected_color) : Color.parseColor("#FFF14E5C");
            borderPaint.setColor(color);
            borderPaint.setStyle(Paint.Style.STROKE);
            int px = AndroidUtils.dpToPx(context, 2.0f);
            borderPaint.setStrokeWidth(px);
            RectF rectF = new RectF(getViewRect());
            if (rectF != null) {
                // The border is inset by half the 2 dp stroke so it stays inside the cell. The
                // integer division means a 5 px stroke insets by 2.
                rectF.inset(px / 2, px / 2);
                canvas.drawRect(rectF, borderPaint);
            }
        }
    }

    public void setBitmapPaint(Paint paint) {
        this.bitmapPaint = paint;
    }

    @Override
    public boolean contains(float x, float y) {
        // Hit test against the clip rect from layout; calling it before layout throws a
        // NullPointerException.
        return clipRect.contains(x, y);
    }

    public int getPackWidth() {
        return packWidth;
    }

    /**
     * Without a loaded bitmap, it measures for the canvas size and renders filteredBitmap instead;
     * that path throws if filteredBitmap is also invalid.
     */
    public void drawWithFallback(Canvas canvas) {
        if (BitmapUtils.isValid(bitmap)) {
            draw(canvas);
        } else {
            measure(canvas.getWidth(), canvas.getHeight());
            drawBitmapToCanvas(canvas);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setMaxHeight(int h) {
        this.maxHeight = h;
    }

    @Override
    public void clear() {
        // Recycles the three bitmaps under the lock that draw also takes, and nulls the fields so
        // later draws find no valid bitmap.
        synchronized (GridImageItem.class) {
            boolean bitmapRecycled = BitmapUtils.recycleBitmap(bitmap);
            Log.e("GridImageItem", "mBitmap " + originalUri + " is recycled:" + bitmapRecycled);
            boolean blurBgRecycled = BitmapUtils.recycleBitmap(blurBgBitmap);
            Log.e("GridImageItem", "mBlurBgBitmap " + ((getBlurUri() != null) ? blurUri : originalUri) + " is recycled:" + blurBgRecycled);
            boolean pureColorRecycled = BitmapUtils.recycleBitmap(pureColorBitmap);
            Log.e("GridImageItem", "mPureColorBitmap  is recycled:" + pureColorRecycled);
            bitmap = null;
            blurBgBitmap = null;
            pureColorBitmap = null;
        }
    }

    public void setMaxWidth(int w) {
        this.maxWidth = w;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
