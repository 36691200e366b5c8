/*
 * Loads one image from a Uri into a layout cell, filters it, places it with a transform and draws
 * it with an optional background and mask shape. loadImageScaled decodes a preview-sized bitmap,
 * or reads a .lsbmp file's header and pixels, then runs the crop filter and then the GPU filter.
 * fitToView and fitScaleMatrix build the transform for the current position mode, and setBitmap
 * rebuilds the blurred background. draw paints that preview onto a canvas. Output instead goes
 * through measure, which decodes and filters again at output size, and then drawToBitmap, which
 * needs measure's result and hands it to BitmapUtils.recycleBitmap when done. The preview and blur
 * bitmaps are swapped and drawn under one lock on ImageItem.class, and saveState writes sizes,
 * modes, filters and the transform values into the inherited bundle.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import com.ixvovia.photogrid.data.ClipUtils;
import com.ixvovia.photogrid.filter.ISCropFilter;
import com.ixvovia.photogrid.filter.ISGPUFilter;
import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.helper.BitmapUtils;
import com.ixvovia.photogrid.helper.GeometryUtils;
import com.ixvovia.photogrid.helper.PathUtils;
import com.ixvovia.photogrid.selfie.SelfieFile;
import com.ixvovia.photogrid.selfie.SelfieHeader;

import torsavia.photoeditor.selfiefile.SelfieFileCompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;

public class ImageItem extends BaseItem {
    /**
     * Preview bitmap, sized for the layout. draw, measure, setBitmap and clear touch it only
     * inside synchronized(ImageItem.class), and that single lock is shared by every ImageItem
     * instance.
     */
    protected Bitmap bitmap;
    /**
     * Cached background. updateBlurBackground builds it, and drawToBitmap or drawMasked fill it
     * when needed. drawToBitmap and clear pass it to recycleBitmap.
     */
    protected Bitmap blurBgBitmap;
    /**
     * -1 means no blurred background: draw fills with bgColor, and drawMasked uses maskResBitmap
     * instead. For measure, 0 samples the blur source for the full output size, while any other
     * level caps it at 320 px.
     */
    protected int blurLevel = -1;
    /**
     * Set by measure. It is either decoded from blurUri or is the same object as filteredBitmap.
     */
    protected Bitmap blurSourceBitmap;
    protected Uri blurUri;
    protected int clipIndex = 0;
    protected ISCropFilter cropFilter = new ISCropFilter();
    /**
     * Comes from readExifDegree, or from the header's kind for .lsbmp files. loadImageScaled uses
     * it to rotate the crop filter's matrix.
     */
    protected int exifDegree = 0;
    /**
     * Output-resolution result of measure, after both filters. drawToBitmap requires it to be
     * valid.
     */
    protected Bitmap filteredBitmap;
    protected float fullModeScale = 1.0f;
    protected int height;
    protected ISGPUFilter gpuFilter = new ISGPUFilter();
    protected Bitmap maskBitmap;
    /**
     * Fraction of the canvas width that the mask shape spans when drawn.
     */
    protected float maskScale = 0.9f;
    private int maskShapeIndex = 0;
    protected boolean maskShapeEnabled = false;
    /**
     * Defaults to the main image's size through readImageInfo. decodeBlurBg replaces it with the
     * blur image's size.
     */
    private int blurBgOrgImageWidth = 0;
    private int blurBgOrgImageHeight = 0;
    protected int orgImageHeight = 0;
    protected int orgImageWidth = 0;
    /**
     * Scratch array that saveState fills with the transform's nine values.
     */
    private float[] oldMatrixValues = new float[9];
    protected Uri originalUri;
    protected Bitmap maskResBitmap;
    /**
     * 1 is the default centred fit. 2 scales up to cover the layout, 3 and 4 align top-left, 5 and
     * 6 align bottom-right. 7 gives a transparent background with no clip, and output is shifted
     * to the image's own bounds.
     */
    protected int positionMode = 1;
    /**
     * EXIF angle of blurUri. The background drawing rotates by it only while blurUri is set.
     */
    protected int rotateDegree = 0;
    /**
     * inSampleSize of the last preview decode. This includes the doubled value used after an
     * OutOfMemoryError.
     */
    protected int sampleSize = 0;
    protected int width;

    public ImageItem(Context context) {
        super(context);
    }

    /**
     * Fills a bitmap that already has the file's width and height. SelfieFileCompressor.compress
     * is tried first, and an exception there counts as not filled. Returns true once either route
     * succeeds.
     */
    private boolean fillBitmapFromFile(Bitmap bitmap, String path) {
        boolean filled = false;
        try {
            filled = SelfieFileCompressor.compress(bitmap, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!filled) {
            // Fall back to copying the raw pixel data stored in the file
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(path);
                SelfieFile selfieFile = new SelfieFile();
                selfieFile.readData(fileInputStream);
                // Closed and nulled on the success path so the finally block does not close it a
                // second time.
                fileInputStream.close();
                fileInputStream = null;
                // copyPixelsFromBuffer throws when the buffer holds fewer bytes than the bitmap
                // needs. That exception is caught below, and the method returns false.
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(selfieFile.getData()));
                filled = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filled;
    }

    /**
     * Reads the EXIF angle and the undecoded bounds of uri, with no pixels decoded.
     * loadImageScaled checks the bounds for negative values before sampling.
     */
    private void readImageInfo(Uri uri) {
        this.exifDegree = BitmapUtils.readExifDegree(this.context, uri);
        Log.e("ImageItem", "exifDegree=" + this.exifDegree);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapUtils.readBounds(this.context, uri, options);
        this.orgImageHeight = options.outHeight;
        this.orgImageWidth = options.outWidth;
        // Resets the blur background size to the main image's size, so measure has usable bounds
        // when there is no separate blur image.
        this.blurBgOrgImageHeight = this.orgImageHeight;
        this.blurBgOrgImageWidth = this.orgImageWidth;
        Log.e("ImageItem", "imageUri=" + uri.toString());
        Log.e("ImageItem", "orgImageHeight=" + this.orgImageHeight + ", orgImageWidth=" + this.orgImageWidth);
    }

    /**
     * Crop runs before the GPU filter, so the GPU filter only processes the cropped pixels. Each
     * filter may return a different bitmap, and the last one returned is the result.
     */
    private Bitmap applyFilters(Bitmap bitmap) {
        if (this.cropFilter != null) {
            bitmap = this.cropFilter.apply(this.context, bitmap);
            Log.e("ImageItem", "mCropFilter=" + bitmap);
        }

        if (this.gpuFilter != null) {
            bitmap = this.gpuFilter.apply(this.context, bitmap);
            Log.e("ImageItem", "mGPUFilter=" + bitmap);
        }
        return bitmap;
    }

    /**
     * Builds the blurred background from a separate image, sampled against the layout size and not
     * the output size. If uri is null, the bounds are negative or the decode yields null, it blurs
     * the preview bitmap instead.
     */
    private Bitmap decodeBlurBg(Uri uri) {
        if (uri != null) {
            // Stored so that drawBlurBackground rotates the background by the blur image's own
            // EXIF angle.
            this.rotateDegree = BitmapUtils.readExifDegree(this.context, uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapUtils.readBounds(this.context, uri, options);
            this.blurBgOrgImageHeight = options.outHeight;
            this.blurBgOrgImageWidth = options.outWidth;
            Log.e("ImageItem", "blurBgOrgImageHeight=" + this.blurBgOrgImageHeight + ", blurBgOrgImageWidth=" + this.blurBgOrgImageWidth);
            if (!(this.blurBgOrgImageHeight < 0 || this.blurBgOrgImageWidth < 0)) {
                options.inSampleSize = BitmapUtils.computeSampleSize(this.layoutWidth, this.layoutHeight, this.blurBgOrgImageWidth, this.blurBgOrgImageHeight);
                options.inJustDecodeBounds = false;
                Bitmap decoded = BitmapUtils.decodeBitmap(this.context, uri, options, 1);
                if (decoded != null) {
                    return blurBitmap(decoded);
                }
            }
        }
        return blurBitmap(this.bitmap);
    }

    public Uri getBlurUri() {
        return this.blurUri;
    }

    public int getBlurLevel() {
        return this.blurLevel;
    }

    public int getPositionMode() {
        return this.positionMode;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Rebuilds the transform from scratch for the layout, with the current flip and rotation, so
     * any other placement is discarded.
     */
    public void refreshMatrix() {
        fitToView(this.layoutWidth, this.layoutHeight, this.width, this.height);
    }

    /**
     * True when the stored width and height and the bitmap disagree in orientation. For example,
     * width 800 and height 600 with a 600x800 bitmap give true, and a square on either side gives
     * false. Modes 2 and 7, a missing bitmap and a zero size all give false. In loadImageScaled,
     * width and height still hold the previous load's values at this call.
     */
    protected boolean isOrientationMismatched() {
        boolean mismatched = true;
        if (this.bitmap == null || this.width == 0 || this.height == 0 || this.positionMode == 7 || this.positionMode == 2) {
            return false;
        }
        if (this.width <= this.height || this.bitmap.getWidth() >= this.bitmap.getHeight()) {
            mismatched = !(this.width >= this.height || this.bitmap.getWidth() <= this.bitmap.getHeight());
        }
        return mismatched;
    }

    public ISGPUFilter getGpuFilter() {
        return this.gpuFilter;
    }

    public ISCropFilter getCropFilter() {
        return this.cropFilter;
    }

    public int getOrgImageWidth() {
        return this.orgImageWidth;
    }

    public int getOrgImageHeight() {
        return this.orgImageHeight;
    }

    public Bitmap getFilteredBitmap() {
        return this.filteredBitmap;
    }

    @Override
    public int measure(int w, int h) {
        // Decodes the original again for output of size w x h, runs the filters and prepares the
        // blur source. It returns 0 on success. It also recycles the preview bitmap and leaves it
        // null, so draw shows nothing until the image is loaded again.
        int dimension = getMaxDimension(w, h);
        BitmapFactory.Options options = new BitmapFactory.Options();
        String path = this.originalUri.getPath();
        // Recycled under the same lock as draw, so a draw in progress never uses a bitmap while it
        // is recycled.
        synchronized (ImageItem.class) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
        Bitmap decoded;
        if (path.endsWith(".lsbmp")) {
            // Depends on orgImageWidth and orgImageHeight having been set by an earlier
            // loadImageScaled, because this branch does not read the header.
            decoded = Bitmap.createBitmap(this.orgImageWidth, this.orgImageHeight, Bitmap.Config.ARGB_8888);
            options.inSampleSize = 1;
            if (!fillBitmapFromFile(decoded, path)) {
                BitmapUtils.recycleBitmap(decoded);
                decoded = null;
            }
        } else {
            // computeSampleSizeHq is used while the GPU filter has a type, and computeSampleSize
            // otherwise.
            if (this.gpuFilter.hasFilterType()) {
                options.inSampleSize = BitmapUtils.computeSampleSizeHq(dimension, dimension, this.orgImageWidth, this.orgImageHeight);
            } else {
                options.inSampleSize = BitmapUtils.computeSampleSize(dimension, dimension, this.orgImageWidth, this.orgImageHeight);
            }
            decoded = BitmapUtils.decodeBitmap(this.context, this.originalUri, options, 1);
        }
        // 773: decoded bitmap invalid, 262: filtered bitmap invalid
        if (!BitmapUtils.isValid(decoded)) {
            return 773;
        }
        this.filteredBitmap = applyFilters(decoded);
        if (!BitmapUtils.isValid(this.filteredBitmap)) {
            return 262;
        }
        this.blurSourceBitmap = null;
        if (this.blurLevel != -1) {
            if (this.blurLevel != 0) {
                // With a 2048 px output, min(320, 2048) = 320, so the blur source is sampled for a
                // 320 px target because heavy blur hides detail anyway.
                int min = Math.min(320, dimension);
                options.inSampleSize = BitmapUtils.computeSampleSize(min, min, this.blurBgOrgImageWidth, this.blurBgOrgImageHeight);
            } else {
                options.inSampleSize = BitmapUtils.computeSampleSize(w, h, this.blurBgOrgImageWidth, this.blurBgOrgImageHeight);
            }
            if (getBlurUri() != null) {
                this.blurSourceBitmap = BitmapUtils.decodeBitmap(this.context, getBlurUri(), options, 1);
            } else {
                // Shares the filtered bitmap itself, so blurSourceBitmap and filteredBitmap are
                // then the same object.
                this.blurSourceBitmap = this.filteredBitmap;
            }
        }
        return 0;
    }

    /**
     * The scale fits the whole image inside the view. For a 1000x800 view and a 2000x1000 image,
     * min(800/1000, 1000/2000) = 0.5. With no rotation or flip, it goes straight to
     * fitScaleMatrix.
     */
    public void fitToView(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        if (this.bitmap != null) {
            getTransform().reset();
            this.scale = (double) Math.min(((float) viewHeight) / ((float) imageHeight), ((float) viewWidth) / ((float) imageWidth));
            int rotatedWidth;
            int rotatedHeight;
            if (!(this.degree == 0.0f && !this.hFlip && !this.vFlip)) {
                if (isRotated90()) {
                    rotatedWidth = getHeight();
                    rotatedHeight = getWidth();
                } else {
                    rotatedWidth = getWidth();
                    rotatedHeight = getHeight();
                }
                // Moves the image centre to the origin so the flips and the rotation happen about
                // the centre. The image is then moved back by half the rotated size, so a
                // 90-degree turn of a 400x300 image ends at the origin with its 300x400 box.
                this.transform.postTranslate(((float) (-getWidth())) / 2.0f, ((float) (-getHeight())) / 2.0f);
                if (this.hFlip) {
                    this.transform.postScale(-1.0f, 1.0f, 0.0f, 0.0f);
                }
                if (this.vFlip) {
                    this.transform.postScale(1.0f, -1.0f, 0.0f, 0.0f);
                }
                this.transform.postRotate(this.degree);
                this.transform.postTranslate(((float) rotatedWidth) / 2.0f, ((float) rotatedHeight) / 2.0f);
            }

            fitScaleMatrix(viewWidth, viewHeight, imageWidth, imageHeight);
        }
    }

    @Override
    public void drawToBitmap(Bitmap bitmap) {
        Bitmap background;
        Canvas canvas = new Canvas(bitmap);
        // measure must have returned 0 since the last drawToBitmap, because the filtered bitmap is
        // released at the end of this method.
        if (!BitmapUtils.isValid(this.filteredBitmap)) {
            throw new InvalidParameterException("FilteredBitmap is not valid");
        }
        Bitmap blurSource;

        int dimension = getMaxDimension(bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Matrix matrix = new Matrix(this.transform);
        // filteredBitmap can be larger than the preview bitmap that width and height came from, so
        // this first maps it back to preview size. The transform then places it in layout space,
        // and the post-scale enlarges it to the output. A 2000 px filtered bitmap over a 1000 px
        // preview gets 0.5, and a 2048 px output over a layout whose longer side is 1024 px gets 2.
        matrix.preScale(((float) this.width) / ((float) this.filteredBitmap.getWidth()), ((float) this.height) / ((float) this.filteredBitmap.getHeight()), 0.0f, 0.0f);
        float f = ((float) dimension) / ((float) Math.max(this.layoutWidth, this.layoutHeight));
        matrix.postScale(f, f, 0.0f, 0.0f);
        // Only mode 7 changes the matrix here, shifting the image's bounds corner to the output
        // origin.
        fitMatrixToBounds(matrix, bitmap.getWidth(), bitmap.getHeight());
        if (this.maskShapeEnabled) {
            drawMasked(canvas, this.filteredBitmap, matrix, paint, this.maskScale);
        } else {
            if (this.positionMode == 7) {
                canvas.drawColor(0);
            } else if (this.blurLevel == -1) {
                canvas.drawColor(this.bgColor);
            } else {
                // A square filtered bitmap with blur level 0 and no blur image is used as its own
                // background, with no blur applied.
                if (this.filteredBitmap.getWidth() == this.filteredBitmap.getHeight() && this.blurLevel == 0 && getBlurUri() == null) {
                    this.blurBgBitmap = this.filteredBitmap;
                }
                // Prefers an existing background and blurs the blur source, or the filtered
                // bitmap, only when that background is missing.
                if (BitmapUtils.isValid(this.blurBgBitmap)) {
                    background = this.blurBgBitmap;
                } else {
                    if (BitmapUtils.isValid(this.blurSourceBitmap)) {
                        blurSource = this.blurSourceBitmap;
                    } else {
                        blurSource = this.filteredBitmap;
                    }
                    background = blurBitmap(blurSource);
                }
                this.blurBgBitmap = background;
                if (BitmapUtils.isValid(this.blurBgBitmap)) {
                    Rect rect = new Rect(0, 0, this.blurBgBitmap.getWidth(), this.blurBgBitmap.getHeight());
                    RectF rectF = new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
                    Matrix bgMatrix = new Matrix(this.backgroundMatrix);
                    // Rotates the background by the blur image's EXIF angle about the layout
                    // centre, but only when a separate blur image is in use.
                    if (!(this.rotateDegree == 0 || getBlurUri() == null)) {
                        bgMatrix.postRotate((float) this.rotateDegree, ((float) this.layoutWidth) / 2.0f, ((float) this.layoutHeight) / 2.0f);
                    }
                    RectF mapped = new RectF();
                    bgMatrix.mapRect(mapped, rectF);
                    // Scales the mapped background so its width matches the canvas. A 1000 px
                    // mapped width on a 2000 px canvas gives 2. The translate then moves its
                    // mapped top-left to the origin.
                    f = ((float) canvas.getWidth()) / Math.abs(mapped.left - mapped.right);
                    bgMatrix.postScale(f, f);
                    bgMatrix.mapRect(mapped, rectF);
                    canvas.save();
                    canvas.translate(-mapped.left, -mapped.top);
                    canvas.concat(bgMatrix);
                    canvas.drawBitmap(this.blurBgBitmap, rect, rectF, paint);
                    canvas.restore();
                }
            }
            // The clip is set after the background, so it trims only the image and leaves the
            // background full-size.
            applyClip(canvas, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(this.filteredBitmap, matrix, paint);
        }
        canvas.save();
        // Passes the filtered, blur-source and background bitmaps to recycleBitmap. measure must
        // therefore run again before another drawToBitmap, and the preview's blurred background
        // must be rebuilt by setBitmap.
        BitmapUtils.recycleBitmap(this.filteredBitmap);
        BitmapUtils.recycleBitmap(this.blurSourceBitmap);
        BitmapUtils.recycleBitmap(this.blurBgBitmap);
    }

    /**
     * Draws the background into a square whose side is the layout's longer edge, through
     * backgroundMatrix and the optional blur-image rotation. It then scales the result so its
     * mapped width equals the canvas width and shifts its mapped top-left to the origin. A
     * 1000x800 layout gives a 1000x1000 square.
     */
    protected void drawBlurBackground(Bitmap bitmap, Canvas canvas, Paint paint) {
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int max = Math.max(this.layoutWidth, this.layoutHeight);
        RectF rectF = new RectF(0.0f, 0.0f, (float) max, (float) max);
        Matrix matrix = new Matrix(this.backgroundMatrix);
        if (!(this.rotateDegree == 0 || getBlurUri() == null)) {
            matrix.postRotate((float) this.rotateDegree, ((float) this.layoutWidth) / 2.0f, ((float) this.layoutHeight) / 2.0f);
        }
        RectF mapped = new RectF();
        matrix.mapRect(mapped, rectF);
        float f = ((float) canvas.getWidth()) / Math.abs(mapped.left - mapped.right);
        matrix.postScale(f, f);
        matrix.mapRect(mapped, rectF);
        canvas.save();
        canvas.translate(-mapped.left, -mapped.top);
        canvas.concat(matrix);
        try {
            // Drawing a recycled bitmap throws, and swallowing the exception here skips that
            // background instead of stopping the draw.
            canvas.drawBitmap(bitmap, rect, rectF, paint);
        } catch (Exception e) {
        }
        canvas.restore();
    }

    /**
     * Centres the mask on the canvas and then scales it about the canvas centre, so scale changes
     * its size without moving its centre.
     */
    protected void drawMask(Bitmap bitmap, Canvas canvas, Paint paint, float scale) {
        Matrix matrix = new Matrix();
        float centerX = (float) (canvas.getWidth() / 2);
        float centerY = (float) (canvas.getHeight() / 2);
        matrix.postTranslate(centerX - ((float) (bitmap.getWidth() / 2)), centerY - ((float) (bitmap.getHeight() / 2)));
        matrix.postScale(scale, scale, centerX, centerY);
        try {
            canvas.drawBitmap(bitmap, matrix, paint);
        } catch (Exception e) {
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Holds the class-wide lock for the whole draw, so measure, setBitmap and clear cannot
        // replace or recycle the bitmaps midway.
        synchronized (ImageItem.class) {
            if (BitmapUtils.isValid(this.bitmap)) {
                // Flag value 3 combines ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG.
                Paint paint = new Paint(3);
                if (this.maskShapeEnabled) {
                    drawMasked(canvas, this.bitmap, this.transform, paint, this.maskScale);
                } else {
                    if (this.positionMode == 7) {
                        canvas.drawColor(0);
                    } else if (this.blurLevel == -1) {
                        canvas.drawColor(this.bgColor);
                    } else if (BitmapUtils.isValid(this.blurBgBitmap)) {
                        drawBlurBackground(this.blurBgBitmap, canvas, paint);
                    }
                    applyClip(canvas, this.layoutWidth, this.layoutHeight);
                    try {
                        canvas.drawBitmap(this.bitmap, this.transform, paint);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Insets each edge by the clip ratio times the size. With a ratio of 0.05 and w of 1000, each
     * side loses 50 px and 900 px remain. Index 0 and mode 7 are not clipped.
     */
    protected void applyClip(Canvas canvas, int w, int h) {
        if (this.clipIndex != 0 && this.positionMode != 7) {
            float insetX = ((float) w) * ClipUtils.getClipRatio(this.clipIndex);
            float insetY = ((float) h) * ClipUtils.getClipRatio(this.clipIndex);
            canvas.clipRect(new RectF(insetX, insetY, ((float) w) - insetX, ((float) h) - insetY));
        }
    }

    /**
     * Draws only when masking is enabled and the mask bitmap is valid, and otherwise draws
     * nothing. It may store a newly built blurred background in blurBgBitmap.
     */
    public void drawMasked(Canvas canvas, Bitmap bitmap, Matrix matrix, Paint paint, float maskScale) {
        if (this.maskShapeEnabled && BitmapUtils.isValid(this.maskBitmap)) {
            if (bitmap.getWidth() == bitmap.getHeight() && this.blurLevel == 0 && getBlurUri() == null) {
                this.blurBgBitmap = bitmap;
            }
            if (!BitmapUtils.isValid(this.blurBgBitmap)) {
                if (BitmapUtils.isValid(this.blurSourceBitmap)) {
                    this.blurBgBitmap = blurBitmap(this.blurSourceBitmap);
                } else if (BitmapUtils.isValid(this.filteredBitmap)) {
                    this.blurBgBitmap = blurBitmap(this.filteredBitmap);
                }
            }
            Bitmap background = null;
            // With no blur, the resource texture from getMaskBitmap serves as the background. With
            // a blur level, the blurred background is used.
            if (this.blurLevel == -1 && BitmapUtils.isValid(this.maskResBitmap)) {
                background = this.maskResBitmap;
            } else if (this.blurLevel != -1) {
                background = this.blurBgBitmap;
            }
            // Scales the mask to span maskScale of the canvas width. A 1000 px canvas, maskScale
            // of 0.9 and a 500 px mask give 1.8, so the mask is 900 px wide.
            drawMask(this.maskBitmap, canvas, paint, (((float) canvas.getWidth()) * maskScale) / ((float) this.maskBitmap.getWidth()));
            // SRC_IN keeps each later draw only where the mask already put alpha, so the
            // background and then the image are cut to the mask's shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (BitmapUtils.isValid(background)) {
                drawBlurBackground(background, canvas, paint);
            }
            applyClip(canvas, this.layoutWidth, this.layoutHeight);
            try {
                canvas.drawBitmap(bitmap, matrix, paint);
            } catch (Exception e) {
            }
            // DST_ATOP keeps the masked result and lets the background show only where the canvas
            // is still transparent, which fills the area outside the mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            if (BitmapUtils.isValid(background)) {
                drawBlurBackground(background, canvas, paint);
            }
        }
    }

    /**
     * In mode 7, scales the bounds' top-left offset to output size and subtracts it. Bounds at
     * (100, 50) measuring 500x400, with a 1000 px output, give a factor of 2 and a shift of (-200,
     * -100).
     */
    protected void fitMatrixToBounds(Matrix matrix, int w, int h) {
        if (this.positionMode == 7) {
            RectF bounds = getBounds();
            float boundsWidth = Math.abs(bounds.right - bounds.left);
            float boundsHeight = Math.abs(bounds.top - bounds.bottom);
            float factor = ((float) Math.max(w, h)) / Math.max(boundsWidth, boundsHeight);
            matrix.postTranslate((-factor) * bounds.left, (-factor) * bounds.top);
        }
    }

    /**
     * Samples the preview for the layout size.
     */
    protected boolean loadImage(Uri uri) {
        return loadImageScaled(uri, this.layoutWidth, this.layoutHeight);
    }

    /**
     * Loads uri into the preview bitmap, sampled for a targetWidth x targetHeight target. It applies crop and then
     * GPU filter, and resets size, corner points and transform. lsbmp files are read from their
     * own header and pixel data at full size, and any failure there falls back to the normal
     * decode. Returns false when the bounds are negative or decoding yields nothing.
     */
    protected boolean loadImageScaled(Uri uri, int targetWidth, int targetHeight) {
        Bitmap unfiltered;
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap loaded = null;
        if (path.endsWith(".lsbmp")) {
            SelfieFile selfieFile = new SelfieFile();
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(new File(uri.getPath()));
                SelfieHeader readHeader = selfieFile.readHeader(fileInputStream);
                fileInputStream.close();
                fileInputStream = null;
                // The header's kind is used as the rotation angle for the crop matrix below.
                this.exifDegree = readHeader.getKind();
                this.orgImageWidth = readHeader.getWidth();
                this.orgImageHeight = readHeader.getHeight();
                options.inSampleSize = 1;

                loaded = Bitmap.createBitmap(this.orgImageWidth, this.orgImageHeight, Bitmap.Config.ARGB_8888);
                if (!fillBitmapFromFile(loaded, path)) {
                    BitmapUtils.recycleBitmap(loaded);
                    loaded = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (loaded == null) {
            readImageInfo(uri);
            if (this.orgImageWidth < 0 || this.orgImageHeight < 0) {
                return false;
            }
            int dimension = getMaxDimension(targetWidth, targetHeight);
            options.inSampleSize = BitmapUtils.computeSampleSizeWithContext(this.context, dimension, dimension, this.orgImageWidth, this.orgImageHeight);
            options.inJustDecodeBounds = false;
            loaded = BitmapUtils.decodeBitmap(this.context, uri, options, 1);
        }
        if (loaded == null) {
            return false;
        }
        this.sampleSize = options.inSampleSize;
        if (this.cropFilter == null) {
            Log.e("ImageItem", "mCropFilter is Null");
        }
        // Unless the crop filter is flipped, its matrix is replaced with a rotation by the EXIF
        // angle about the target's centre.
        if (!(this.cropFilter == null || this.cropFilter.isFlipped())) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) this.exifDegree, ((float) targetWidth) / 2.0f, ((float) targetHeight) / 2.0f);
            this.cropFilter.setMatrix(matrix);
        }

        unfiltered = loaded;
        try {
            Log.e("ImageItem", "doFilter, uri=" + uri + ",sampleSize=" + options.inSampleSize);
            loaded = applyFilters(unfiltered);
            Log.e("ImageItem", "after doFilter, uri=" + uri + ",sampleSize=" + options.inSampleSize);
        } catch (OutOfMemoryError e) {
            Log.e("ImageItem", "OutOfMemoryError in doFilter, uri=" + uri + ",sampleSize=" + options.inSampleSize);
            BitmapUtils.recycleBitmap(unfiltered);
            System.gc();
            System.gc();
            // Retries once at half the resolution in each axis by doubling the sample size and
            // decoding from uri again. A second OutOfMemoryError is not caught here, and load
            // catches only Exception.
            options.inSampleSize *= 2;
            Log.e("ImageItem", "OutOfMemoryError in doFilter, uri=" + uri + ",decrease sampleSize=" + options.inSampleSize + ",then retry doFilter");
            loaded = BitmapUtils.decodeBitmap(this.context, uri, options, 1);
            if (loaded == null) {
                Log.e("ImageItem", "again create bitmap failed, bmp == null");
                return false;
            }
            loaded = applyFilters(loaded);
            Log.e("ImageItem", "OutOfMemoryError in doFilter, uri=" + uri + ",after retry doFilter, bmp is null?" + (loaded == null));
        }
        // setBitmap runs before width and height are updated, so isOrientationMismatched below
        // compares the new bitmap against the previous size.
        setBitmap(loaded);

        if (isOrientationMismatched()) {
            this.positionMode = 1;
        }
        if (this.transform == null) {
            Log.e("ImageItem", "matrix=null");
        }
        this.width = loaded.getWidth();
        this.height = loaded.getHeight();
        if (this.width > 0 && this.height > 0) {
            // Ratio of the long side to the short side: 1200x800 gives 1.5.
            this.fullModeScale = ((float) Math.max(this.width, this.height)) / ((float) Math.min(this.width, this.height));
        }
        // Corners are listed clockwise from top-left, followed by the centre (with integer
        // halves). The transform maps them into mappedPoints.
        this.localPoints[0] = 0f;
        this.localPoints[1] = 0f;
        this.localPoints[2] = (float) this.width;
        this.localPoints[3] = 0f;
        this.localPoints[4] = (float) this.width;
        this.localPoints[5] = (float) this.height;
        this.localPoints[6] = 0f;
        this.localPoints[7] = (float) this.height;
        this.localPoints[8] = (float) (this.width / 2);
        this.localPoints[9] = (float) (this.height / 2);
        // For a 1000x800 target and a 2000x1000 bitmap, min(0.5, 0.8) = 0.5.
        this.baseScale = Math.min(targetWidth * 1.0 / this.width * 1.0, targetHeight * 1.0f / this.height * 1.0f);
        refreshMatrix();
        // Must follow refreshMatrix so mappedPoints reflects the new transform that getScaleRatio
        // reads.
        this.transform.mapPoints(this.mappedPoints, this.localPoints);
        return true;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Uri getOriginalUri() {
        return this.originalUri;
    }

    public float getMaskScale() {
        return this.maskScale;
    }

    public boolean isMaskShapeEnabled() {
        return this.maskShapeEnabled;
    }

    /**
     * True for rounded angles in [90, 180) and [270, 360), so 100 counts but 180 does not. A
     * square layout always gives false. Negative angles leave a negative remainder and give false,
     * for example -90.
     */
    public boolean isRotated90() {
        if (this.layoutWidth == this.layoutHeight) {
            return false;
        }
        int degrees = Math.round(getDegree()) % 360;
        if (degrees >= 90 && degrees < 180) {
            return true;
        }
        if (degrees < 270 || degrees >= 360) {
            return false;
        }
        return true;
    }

    protected int getMaxDimension(int w, int h) {
        return Math.max(w, h);
    }

    /**
     * Blurs with the current blur level, returning the bitmap that AndroidUtils.blurBitmap
     * produces.
     */
    protected Bitmap blurBitmap(Bitmap bitmap) {
        return AndroidUtils.blurBitmap(bitmap, this.blurLevel, false);
    }

    public void setMaskScale(float maskScale) {
        this.maskScale = maskScale;
    }

    /**
     * Scales the image by this.scale and centres it in the viewWidth x viewHeight layout, then
     * applies the position mode. Mode 2 enlarges about the layout centre until the image covers it with 5 px
     * to spare. Modes 3 and 4 move the image's top-left to the origin. Modes 5 and 6 move its
     * bottom-right to the layout's bottom-right. Other modes stay centred.
     */
    protected void fitScaleMatrix(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        this.transform.postScale((float) this.scale, (float) this.scale, 0.0f, 0.0f);
        // Space left after scaling. For a 1000x800 view and a 2000x1000 image at 0.5, this gives 0
        // and 300, so the image moves down 150 px to sit centred.
        float spareX = (float) (((double) viewWidth) - (((double) imageWidth) * this.scale));
        float spareY = (float) (((double) viewHeight) - (((double) imageHeight) * this.scale));
        this.transform.postTranslate(spareX / 2.0f, spareY / 2.0f);
        RectF rectF = new RectF();
        RectF imageRect = new RectF(0.0f, 0.0f, (float) imageWidth, (float) imageHeight);
        // Bounds of the scaled, centred image, which modes 3 to 6 align against.
        this.transform.mapRect(rectF, imageRect);
        switch (this.positionMode) {
            case 2:
                // For a 1000x800 layout, a 2000x1000 image and scale 0.5: coverX = 1005/1000 =
                // 1.005 and coverY = 805/500 = 1.61. The factor is therefore 1.61 and the image
                // becomes 1610x805.
                double coverX = ((double) (((float) viewWidth) + 5.0f)) / (((double) imageWidth) * this.scale);
                double coverY = ((double) (((float) viewHeight) + 5.0f)) / (((double) imageHeight) * this.scale);
                this.transform.postScale((float) Math.max(coverX, coverY), (float) Math.max(coverX, coverY), ((float) viewWidth) / 2.0f, ((float) viewHeight) / 2.0f);
                // Keeps scale in step with the matrix. In the example above, 0.5 times 1.61 gives
                // 0.805.
                this.scale *= Math.max(coverX, coverY);
                return;
            case 3:
                this.transform.postTranslate(-rectF.left, -rectF.top);
                return;
            case 4:
                this.transform.postTranslate(-rectF.left, -rectF.top);
                return;
            case 5:
                this.transform.postTranslate(((float) viewWidth) - rectF.right, ((float) viewHeight) - rectF.bottom);
                return;
            case 6:
                this.transform.postTranslate(((float) viewWidth) - rectF.right, ((float) viewHeight) - rectF.bottom);
                return;
            default:
                return;
        }
    }

    public void setOriginalUri(Uri uri) {
        this.originalUri = uri;
    }

    /**
     * Returns false, instead of throwing, for any Exception during loading. setMode(0) runs only
     * after a successful load.
     */
    public boolean load() {
        boolean loaded = false;
        try {
            loaded = loadImage(this.originalUri);
            if (loaded) {
                setMode(0);
            }
        } catch (Exception e) {
            Log.e("ImageItem", "InitException", e);
            e.printStackTrace();
            loaded = false;
        }
        return loaded;
    }

    /**
     * Swaps the preview under the class lock and rebuilds the blurred background from it.
     */
    public void setBitmap(Bitmap bitmap) {
        synchronized (ImageItem.class) {
            this.bitmap = bitmap;
            updateBlurBackground();
        }
    }

    @Override
    public boolean isActiveAt(int time) {
        return true;
    }

    /**
     * Uses the blur image when its file exists and blurs the preview otherwise. Nothing happens
     * while the preview is invalid.
     */
    protected void updateBlurBackground() {
        if (BitmapUtils.isValid(this.bitmap)) {
            if (getBlurUri() != null && PathUtils.exists(getBlurUri().getPath())) {
                this.blurBgBitmap = decodeBlurBg(getBlurUri());
            } else {
                this.blurBgBitmap = blurBitmap(this.bitmap);
            }
        }
    }

    @Override
    public void saveState() {
        super.saveState();
        if (this.originalUri != null) {
            this.bundle.putString("OrgFileUri", this.originalUri.toString());
        }
        this.bundle.putInt("Width", this.width);
        this.bundle.putInt("Height", this.height);
        this.bundle.putInt("PositionMode", this.positionMode);
        this.bundle.putInt("BlurLevel", this.blurLevel);
        this.bundle.putInt("OrgImageWidth", this.orgImageWidth);
        this.bundle.putInt("OrgImageHeight", this.orgImageHeight);
        this.bundle.putFloat("MaskScale", this.maskScale);
        this.bundle.putInt("MaskShapeIndex", this.maskShapeIndex);
        this.bundle.putBoolean("MaskShapeEnabled", this.maskShapeEnabled);
        try {
            // Stores clones of the filters, each cast to Parcelable for the bundle.
            this.bundle.putParcelable("gpuFilter", (Parcelable) this.gpuFilter.clone());
            this.bundle.putParcelable("cropFilter", (Parcelable) this.cropFilter.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        this.bundle.putInt("BlurBgOrgImageWidth", this.blurBgOrgImageWidth);
        this.bundle.putInt("BlurBgOrgImageHeight", this.blurBgOrgImageHeight);
        // The nine transform values are saved, so the placement can be restored without refitting.
        getTransform().getValues(this.oldMatrixValues);
        this.bundle.putFloatArray("OldMatrixValues", this.oldMatrixValues);
        this.bundle.putFloat("fullModeScale", this.fullModeScale);
    }

    @Override
    public RectF getBounds() {
        RectF rectF = new RectF(0.0f, 0.0f, (float) this.width, (float) this.height);
        RectF bounds = new RectF();
        this.transform.mapRect(bounds, rectF);
        return bounds;
    }

    public void setPositionMode(int positionMode) {
        this.positionMode = positionMode;
    }

    @Override
    public void clear() {
        // Under the lock, passes both bitmaps to recycleBitmap and nulls them, so a later draw
        // finds no valid bitmap and skips.
        synchronized (ImageItem.class) {
            Log.e("ImageItem", "mBitmap is recycled:" + BitmapUtils.recycleBitmap(this.bitmap));
            Log.e("ImageItem", "mBlurBgBitmap is recycled:" + BitmapUtils.recycleBitmap(this.blurBgBitmap));
            this.bitmap = null;
            this.blurBgBitmap = null;
        }
    }

    public void setMaskShapeEnabled(boolean enabled) {
        this.maskShapeEnabled = enabled;
    }

    /**
     * Reloads the resource only while masking is on and there is no blur, releasing the previous
     * one first. Otherwise it returns the cached bitmap, which may be null.
     */
    public Bitmap getMaskBitmap(int resId) {
        if (this.maskShapeEnabled && this.blurLevel == -1) {
            BitmapUtils.recycleBitmap(this.maskResBitmap);
            this.maskResBitmap = BitmapUtils.loadResourceBitmap(resId);
        }
        return this.maskResBitmap;
    }

    @Override
    public float getScaleRatio() {
        // On-screen length of the top edge divided by its local length. A 1000 px wide bitmap
        // whose top edge maps to 500 px gives 0.5, whatever the rotation.
        return GeometryUtils.distance(this.mappedPoints[0], this.mappedPoints[1], this.mappedPoints[2], this.mappedPoints[3]) / GeometryUtils.distance(this.localPoints[0], this.localPoints[1], this.localPoints[2], this.localPoints[3]);
    }
}
