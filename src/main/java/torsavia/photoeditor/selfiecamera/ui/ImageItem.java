/*
 * Holds the edited photo as a canvas item and draws it on screen and, through renderToBitmap, into
 * an output bitmap. reloadPhoto takes a preview export from GridPhotoProcessor and records its
 * size. It passes the export to setBitmap, which rebuilds the background, and then calls
 * reposition, which rebuilds matrix from the fit, layout mode, crop step and rotation.
 * updateLayout then derives drawMatrix from matrix. Each draw fills a background first, either
 * zOrder as a colour when filterType is -1 or processedBitmap, then draws the photo clipped by
 * applyClip.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.ixvovia.photogrid.helper.BitmapUtils;
import torsavia.photoeditor.errorreport.ErrorReportLogger;
import torsavia.photoeditor.selfiecamera.exception.ProcessException;
import torsavia.photoeditor.selfiecamera.save.GridPhotoProcessor;
import torsavia.photoeditor.selfiecamera.save.PhotoProcessor;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.util.AppContextHolder;
import torsavia.photoeditor.selfiecamera.util.BitmapUtil;

/**
 * The photo item. matrix places the bitmap in the previewSize×areaHeight square, and drawMatrix places
 * it in preview pixels. processedBitmap is the background drawn behind the photo.
 */
public class ImageItem extends BaseItem {
    protected ErrorReportLogger logger = new ErrorReportLogger(AppContextHolder.getInstance().getAppContext());
    protected Bitmap bitmap;
    protected Bitmap processedBitmap;
    protected int bitmapWidth, bitmapHeight;
    /**
     * -1 fills the background with zOrder as a colour, 0 uses the photo's centre square unblurred,
     * and other values pick a blur in createFilteredBitmap; reloadPhoto resets it from the saved
     * blur-level preference.
     */
    protected int filterType = -1;
    /**
     * Added to baseRotation in reposition, with the sum taken modulo 360.
     */
    protected int rotationOffset = 0;
    protected int alpha = 0;
    protected int reserved = 0;
    /**
     * Step index for ZoomSteps.getZoomStep; 0 turns off the clip in applyClip.
     */
    protected int cropRatio = 0;
    /**
     * Mode 7 uses no inset, no on-screen background and a shift to the origin; modes 2 to 6 move
     * or enlarge the photo in layoutMatrixCentered.
     */
    protected int layoutMode = 7;

    /**
     * Only in mode 7, shifts the matrix so the photo's bounds start at the origin. The shift is
     * scaled from area units by the larger target side over the larger bound side. Example: bounds
     * (60,0) to (660,960) and a 1080×1440 target give 1440/960 = 1.5 and an x shift of -90.
     */
    private void applyLayoutTranslate(Matrix matrix, int w, int h) {
        if (layoutMode == 7) {
            RectF rectF = getBoundsInView();
            float bitmapW = Math.abs(rectF.right - rectF.left);
            float bitmapH = Math.abs(rectF.top - rectF.bottom);
            float resizeScale = Math.max(w, h) / Math.max(bitmapW, bitmapH);
            matrix.postTranslate(-resizeScale * rectF.left, -resizeScale * rectF.top);
        }
    }

    private void applyLayout(Matrix matrix, Bitmap canvasBitmap) {
        int width = canvasBitmap.getWidth();
        int height = canvasBitmap.getHeight();
        applyLayoutTranslate(matrix, width, height);
    }

    /**
     * Runs after reposition resets matrix and sets scaleFactor to the fit. Outside mode 7 it
     * shrinks the fit by twice the zoom step and centres the photo. Modes 4, 3, 5 and 6 then shift
     * the photo by the space left in the inset area, and mode 2 enlarges it to cover that area,
     * updating scaleFactor to match.
     */
    private void layoutMatrixCentered() {
        float translateX = (previewSize - bitmapWidth) / 2;
        float translateY = (areaHeight - bitmapHeight) / 2;
        float expandRatio = layoutMode != 7 ? ZoomSteps.getZoomStep(cropRatio) : 0;

        // With a zoom step of 0.05 the fit shrinks by 10%, e.g. 0.75 becomes 0.675.
        scaleFactor *= 1.0f - expandRatio * 2;
        // Scaling about the bitmap's own centre keeps that point fixed, so the translate by half
        // the size difference lands it on the area centre.
        matrix.postScale((float) scaleFactor, (float) scaleFactor, bitmapWidth / 2, bitmapHeight / 2);
        matrix.postTranslate(translateX, translateY);

        Log.d("ImageItem", "matrix translate:(" + translateX + "," + translateY + ")");

        float maxTrimWidth = previewSize * (1.0f - expandRatio * 2);
        float maxTrimHeight = areaHeight * (1.0f - expandRatio * 2);

        float trimWidth = (float) (maxTrimWidth - bitmapWidth * scaleFactor);
        float trimHeight = (float) (maxTrimHeight - bitmapHeight * scaleFactor);

        switch (layoutMode) {
            case 4:
                matrix.postTranslate(trimWidth / 2, -trimHeight / 2);
                break;
            case 3:
                matrix.postTranslate(-trimWidth / 2, trimHeight);
                break;
            case 5:
                matrix.postTranslate(trimWidth / 2, trimHeight);
                break;
            case 6:
                matrix.postTranslate(0, trimHeight / 2);
                break;
            case 2:
                // Example: a 720×960 area with step 0.05 gives a 648×864 inset; a 486×864 photo
                // gives ratios 1.33 and 1.0, and the larger one makes it cover the inset.
                double scaleX = maxTrimWidth / (bitmapWidth * scaleFactor);
                double scaleY = maxTrimHeight / (bitmapHeight * scaleFactor);
                matrix.postScale((float) Math.max(scaleX, scaleY), (float) Math.max(scaleX, scaleY), previewSize / 2, areaHeight / 2);
                scaleFactor *= Math.max(scaleX, scaleY);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 7 only, called from updateLayout: adds a translate to drawMatrix that centres the photo
     * in the preview at its preview-pixel size. Example: previewSize 720 and a 1080×1440 preview
     * give a ratio of 2; with scaleFactor 1.5, realScale is 3, so a 360×480 photo fills 1080×1440
     * and the shift is (0, 0).
     */
    private void layoutMatrixPreview() {
        double realScale = Math.max(previewWidth, previewHeight) / (float) previewSize * scaleFactor;
        float translateX = (previewWidth - (float) (bitmapWidth * realScale)) / 2;
        float translateY = (previewHeight - (float) (bitmapHeight * realScale)) / 2;
        float expandRatio = layoutMode != 7 ? ZoomSteps.getZoomStep(cropRatio) : 0;

        drawMatrix.postTranslate(translateX, translateY);

        Log.d("ImageItem", "matrix translate:(" + translateX + "," + translateY + ")");

        float maxTrimWidth = previewWidth * (1.0f - expandRatio * 2);
        float maxTrimHeight = previewHeight * (1.0f - expandRatio * 2);

        float trimWidth = (float) (maxTrimWidth - bitmapWidth * realScale);
        float trimHeight = (float) (maxTrimHeight - bitmapHeight * realScale);

        switch (layoutMode) {
            case 4:
                drawMatrix.postTranslate(trimWidth / 2, -trimHeight / 2);
                break;
            case 3:
                drawMatrix.postTranslate(-trimWidth / 2, trimHeight);
                break;
            case 5:
                drawMatrix.postTranslate(trimWidth / 2, trimHeight);
                break;
            case 6:
                drawMatrix.postTranslate(0, trimHeight / 2);
                break;
            case 2:
                double scaleX = maxTrimWidth / (bitmapWidth * realScale);
                double scaleY = maxTrimHeight / (bitmapHeight * realScale);
                drawMatrix.postScale((float) Math.max(scaleX, scaleY), (float) Math.max(scaleX, scaleY), previewWidth / 2, previewHeight / 2);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds drawMatrix from matrix each time, so earlier preview adjustments never pile up; the
     * ratio maps area units to preview pixels, e.g. 1440/720 = 2.
     */
    @Override
    void updateLayout() {
        drawMatrix = new Matrix(matrix);
        Log.d("ImageItem", "preview:(" + previewWidth + "," + previewHeight + ")");
        float ratio = Math.max(previewWidth, previewHeight) / (float) previewSize;
        drawMatrix.postScale(ratio, ratio, 0f, 0f);
        applyLayoutTranslate(drawMatrix, previewWidth, previewHeight);
        if (layoutMode == 7) {
            layoutMatrixPreview();
        }
    }

    /**
     * Renders at output size. It drops the preview bitmap, exports the full photo, and draws the
     * background and then the clipped photo. Finally, or when the export fails, it reloads the
     * preview bitmap through reloadPhoto and keeps the matrix.
     */
    public void renderToBitmap(Bitmap canvasBitmap) {
        Canvas canvas = new Canvas(canvasBitmap);
        // The preview bitmap is freed before the full-size export; drawItem draws nothing while it
        // is null.
        synchronized (ImageItem.class) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        int sliceWidth = Math.max(canvasBitmap.getWidth(), canvasBitmap.getHeight());
        Bitmap exported = null;
        PhotoProcessor photoProcessor = new GridPhotoProcessor(context);
        try {
            exported = photoProcessor.export(false, false);
        } catch (ProcessException e) {
            e.printStackTrace();
        }

        // A null export surfaces as OutOfMemoryError, so callers handle it like an allocation
        // failure. The preview bitmap and the user's fit are restored first, as at the end.
        if (exported == null) {
            Matrix fit = new Matrix(this.matrix);
            reloadPhoto();
            this.matrix.set(fit);
            updateLayout();
            throw new OutOfMemoryError("loadBitmap null");
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Matrix matrix = new Matrix(this.matrix);
        float dx = 0, dy = 0;
        float offset = 0;
        // Maps export pixels onto the preview bitmap's size so the preview-based matrix fits them,
        // e.g. a 3000-px export against a 750-px preview gives 0.25.
        matrix.preScale(bitmapWidth / (float) (exported.getWidth()), bitmapHeight / (float) (exported.getHeight()), dx, dy);
        // Then scales area units to the output: a 1440-px longest output side over a 960 area side
        // gives 1.5.
        double scale = sliceWidth / (float) Math.max(previewSize, areaHeight);
        matrix.postScale((float) scale, (float) scale, offset, offset);
        applyLayout(matrix, canvasBitmap);

        if (filterType == -1) {
            // zOrder is used as an ARGB colour.
            canvas.drawColor(zOrder);
        } else {
            // A square export at filter 0 is its own centre square, so it serves directly as the
            // background.
            if (exported.getWidth() == exported.getHeight() && filterType == 0) {
                this.processedBitmap = exported;
            }
            // Otherwise a still-usable background is kept and only a missing one is rebuilt from
            // the export.
            if (!BitmapUtil.isBitmapUsable(this.processedBitmap)) {
                this.processedBitmap = createFilteredBitmap(exported);
            }
            if (BitmapUtil.isBitmapUsable(this.processedBitmap)) {
                Rect src = new Rect(0, 0, this.processedBitmap.getWidth(), this.processedBitmap.getHeight());
                RectF dst = new RectF(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
                Matrix drawMatrix = new Matrix(this.matrix);
                RectF rectF = new RectF();
                drawMatrix.mapRect(rectF, dst);
                // Fits the background like FrameItem.drawScaled: the mapped canvas rectangle is
                // scaled to the canvas width and its corner moved to the origin.
                float s = canvas.getWidth() / Math.abs(rectF.left - rectF.right);
                drawMatrix.postScale(s, s);
                drawMatrix.mapRect(rectF, dst);

                canvas.save();

                canvas.translate(-rectF.left, -rectF.top);
                canvas.concat(drawMatrix);
                canvas.drawBitmap(this.processedBitmap, src, dst, paint);

                canvas.restore();
            }
        }
        applyClip(canvas, canvasBitmap.getWidth(), canvasBitmap.getHeight());
        canvas.drawBitmap(exported, matrix, paint);
        canvas.save();
        // The export is freed right after drawing; only canvasBitmap keeps the result.
        exported.recycle();

        Matrix fit = new Matrix(this.matrix);
        boolean result = reloadPhoto();
        logger.log("reloadResult=" + result);
        // reloadPhoto refits the photo; the user's fit, which the output shows, stays on screen.
        this.matrix.set(fit);
        updateLayout();
    }

    @Override
    public void drawItem(Canvas canvas) {
        synchronized (ImageItem.class) {
            if (bitmap != null && !bitmap.isRecycled()) {
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                paint.setAntiAlias(true);
                // Mode 7 leaves the area transparent instead of drawing a background.
                if (layoutMode == 7) {
                    canvas.drawColor(Color.TRANSPARENT);
                } else {
                    if (filterType == -1) {
                        canvas.drawColor(zOrder);
                    } else {
                        if (processedBitmap != null) {
                            Rect src = new Rect(0, 0, processedBitmap.getWidth(), processedBitmap.getHeight());
                            RectF dst = new RectF(0, 0, previewSize, areaHeight);
                            Matrix matrix = new Matrix(this.matrix);
                            RectF rectF = new RectF();
                            matrix.mapRect(rectF, dst);
                            // Scales so the mapped area spans previewSize, e.g. a mapped width of
                            // 480 against 720 gives s = 1.5.
                            float s = previewSize / Math.abs(rectF.left - rectF.right);
                            matrix.postScale(s, s);
                            matrix.mapRect(rectF, dst);

                            canvas.save();

                            canvas.translate(-rectF.left, -rectF.top);
                            canvas.concat(matrix);
                            canvas.drawBitmap(processedBitmap, src, dst, paint);

                            canvas.restore();
                        }
                    }
                }
                // save and restore keep the crop clip to the photo draw.
                canvas.save();
                applyClip(canvas, previewSize, areaHeight);
                try {
                    canvas.drawBitmap(bitmap, this.matrix, paint);
                } catch (Exception ignored) {
                    Log.e("ImageItem", "mBitmap=" + bitmap);
                    ignored.printStackTrace();
                }
                canvas.restore();
            }
        }
    }

    /**
     * Insets the clip on every side by the zoom step, e.g. 0.05 of 720×960 keeps x from 36 to 684
     * and y from 48 to 912.
     */
    protected void applyClip(Canvas canvas, int w, int h) {
        if (cropRatio != 0 && layoutMode != 7) {
            float wClip = w * ZoomSteps.getZoomStep(cropRatio);
            float hClip = h * ZoomSteps.getZoomStep(cropRatio);
            canvas.clipRect(new RectF(wClip, hClip, w - wClip, h - hClip));
        }
    }

    /**
     * Returns null for filter -1. Otherwise it crops the centre square of whole, returns it as is
     * for filter 0, and for other filters scales it to a 256, 64 or 32 px side and stack-blurs it
     * with radius 4, 12 or 25. A 4000×3000 photo gives a 3000-px square starting at x = 500.
     */
    protected Bitmap createFilteredBitmap(Bitmap whole) {
        Bitmap background = null;
        int blurRadius = 0;
        double width = 0;
        if (filterType == -1) {
            background = null;
        } else {
            // crop the centre square, then downscale and blur it for the background
            if (whole.getWidth() >= whole.getHeight()) {
                background = Bitmap.createBitmap(whole, whole.getWidth() / 2 - whole.getHeight() / 2, 0, whole.getHeight(), whole.getHeight());
            } else {
                background = Bitmap.createBitmap(whole, 0, whole.getHeight() / 2 - whole.getWidth() / 2, whole.getWidth(), whole.getWidth());
            }
            switch (filterType) {
                case 1:
                    blurRadius = 4;
                    width = 256;
                    break;
                case 2:
                    blurRadius = 4;
                    width = 64;
                    break;
                case 3:
                    blurRadius = 12;
                    width = 32;
                    break;
                case 4:
                    blurRadius = 25;
                    width = 32;
                    break;
                default:
                    blurRadius = 25;
                    width = 64;
                    break;
            }
            if (filterType != 0) {
                // Works out to the chosen width, e.g. 64/3000·3000 gives 64 px.
                int blurWidth = (int) (width / background.getWidth() * background.getWidth());
                Bitmap smallBmp = Bitmap.createScaledBitmap(background, blurWidth, blurWidth, true);
                background = BitmapUtil.stackBlur(context, smallBmp, blurRadius);
            }
        }
        return background;
    }


    /**
     * Frees only the preview bitmap; processedBitmap stays as is.
     */
    @Override
    public void release() {
        synchronized (ImageItem.class) {
            if (bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
                Log.e("", "mBitmap is recycled:" + bitmap.isRecycled());
                bitmap = null;
            }
        }
    }

    @Override
    public void setZOrder(int zOrder) {
        super.setZOrder(zOrder);
    }

    /**
     * Builds the background under the same lock drawItem takes, so a draw sees the bitmap and its
     * background updated together.
     */
    public void setBitmap(Bitmap bitmap) {
        synchronized (ImageItem.class) {
            this.bitmap = bitmap;
            updateProcessedBitmap();
        }
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * A change rebuilds the background and marks the item scalable; passing the current value does
     * nothing.
     */
    public void setFilterType(int filterType) {
        if (filterType != this.filterType) {
            this.filterType = filterType;
            updateProcessedBitmap();
            setScalable(true);
        }
    }

    /**
     * Returns false, leaving bitmap and matrix unchanged, when the export throws or is invalid;
     * filterType has already been refreshed from preferences by then.
     */
    public boolean reloadPhoto() {
        filterType = AppPreferences.getImageBgBlurLevel(context);
        PhotoProcessor photoProcessor = new GridPhotoProcessor(context);
        Bitmap exported = null;
        try {
            exported = photoProcessor.export(true, false);
        } catch (ProcessException e) {
            e.printStackTrace();
            logger.log("processor photo exception: "+e.getDetail());
            return false;
        }
        if (BitmapUtils.isBitmapValid(exported)) {
            bitmapWidth = exported.getWidth();
            bitmapHeight = exported.getHeight();
            setBitmap(exported);
            reposition();
            return true;
        } else {
            logger.log("bitmap invalid: use processor photo");
            return false;
        }
    }

    /**
     * Fits the photo by the smaller ratio, e.g. a 1000×1000 photo in a 720×960 area gets min(0.96,
     * 0.72) = 0.72; nothing happens without a bitmap.
     */
    public void reposition() {
        if (bitmap != null) {
            getMatrix().reset();
            float ratioY = areaHeight / (float) bitmapHeight;
            float ratioX = previewSize / (float) bitmapWidth;
            Log.d("ImageItem", "reposition:(" + previewSize + " " + ratioX + "," + areaHeight + " " + ratioY + ")");
            scaleFactor = Math.min(ratioY, ratioX);
            layoutMatrixCentered();
            int rotate = ((int) baseRotation + rotationOffset) % 360;
            // Rotation comes last, about the area centre, so it turns the already placed photo.
            matrix.postRotate(rotate, previewSize / 2, areaHeight / 2);
            updateLayout();
        }
    }

    /**
     * The old background is recycled unless it is the bitmap object itself, since recycling it
     * would also free the photo.
     */
    protected void updateProcessedBitmap() {
        if (processedBitmap != null && processedBitmap != bitmap) {
            processedBitmap.recycle();
            processedBitmap = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            processedBitmap = createFilteredBitmap(bitmap);
        }
    }

    /**
     * mapRect returns the enclosing axis-aligned box, so a rotated photo yields its outer bounds.
     */
    public RectF getBoundsInView() {
        RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        RectF bound = new RectF();
        matrix.mapRect(bound, bitmapRect);
        return bound;
    }

    public RectF getBoundsInPreview() {
        RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        RectF bound = new RectF();
        drawMatrix.mapRect(bound, bitmapRect);
        return bound;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getFilterType() {
        return filterType;
    }
}
