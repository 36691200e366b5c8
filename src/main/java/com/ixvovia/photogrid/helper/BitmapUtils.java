/*
 * Static bitmap helpers for loading, checking, rotating and scaling images; many are thin aliases
 * that forward to BitmapUtil. The sticker path shows the full decode flow. readBounds reads only
 * the image size, computeSampleSize picks a power-of-two sample, decodeBitmap decodes with an
 * out-of-memory retry, and the result is scaled to fit the requested box. The resource decode,
 * rotate and sticker helpers return null on failure instead of throwing.
 */
package com.ixvovia.photogrid.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;

import torsavia.photoeditor.selfiecamera.app.SelfieApplication;
import torsavia.photoeditor.selfiecamera.exif.ExifData;
import torsavia.photoeditor.selfiecamera.util.BitmapUtil;

/**
 * Bitmap helpers of the photo grid; the shared parts delegate to BitmapUtil.
 */
public class BitmapUtils {

    /** Non-null and not recycled. */
    public static boolean isValid(Bitmap bitmap) {
        return BitmapUtil.isBitmapUsable(bitmap);
    }

    /**
     * Aliases of isValid under other names; all of them give the same answer.
     */
    public static boolean isValidBitmap(Bitmap bitmap) {
        return isValid(bitmap);
    }

    public static boolean isAvailable(Bitmap bitmap) {
        return isValid(bitmap);
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return isValid(bitmap);
    }

    /** Recycles a valid bitmap; true when it did. */
    public static boolean recycleBitmap(Bitmap bitmap) {
        // Validity is read before recycling, because afterwards the bitmap counts as recycled and
        // the answer would always be false.
        boolean valid = isValid(bitmap);
        BitmapUtil.recycleBitmap(bitmap);
        return valid;
    }

    public static void recycle(Bitmap bitmap) {
        BitmapUtil.recycleBitmap(bitmap);
    }

    public static void release(Bitmap bitmap) {
        BitmapUtil.recycleBitmap(bitmap);
    }

    /** Stack blur; null on failure. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        return BitmapUtil.stackBlur(null, bitmap, radius);
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        return BitmapUtil.decodeResource(res, resId);
    }

    public static Bitmap loadBitmap(Resources res, int resId) {
        return decodeResource(res, resId);
    }

    /** Decodes with the sample size for minSideLength and maxNumOfPixels (-1 turns either off). */
    public static Bitmap decodeResource(Resources res, int resId, int minSideLength, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds into options, so the sample size can be computed
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = BitmapUtil.computeInSampleSize(options, minSideLength, maxNumOfPixels);
        // This must be reset, or the second decode would again return bounds only and no bitmap.
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadResourceBitmap(int resId) {
        // Uses the application's resources, so no caller context is needed.
        return decodeResource(SelfieApplication.getAppContext().getResources(), resId);
    }

    /** A copy drawn with the given alpha, 0..255. */
    public static Bitmap setAlpha(Bitmap bitmap, int alpha) {
        // The output is always ARGB_8888, so the alpha survives even when the source has no alpha
        // channel. The source is left unchanged, and the caller owns both bitmaps.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        new Canvas(output).drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /** EXIF rotation in degrees of a file uri; 0 for other uris. */
    public static int readExifDegree(Context context, Uri uri) {
        // Content and other uris return 0 without being opened.
        return "file".equals(uri.getScheme()) ? getRotation(uri.getPath()) : 0;
    }

    public static int getRotation(String path) {
        try {
            // ORIENTATION_NORMAL is the fallback when the tag is missing; the value is cast to
            // short for ExifData.
            return ExifData.getRotationForOrientationValue((short) new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file is treated as having no rotation.
            return 0;
        }
    }

    /** Null when out of memory. */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // createBitmap shifts the rotated bounds back into view, so a 90-degree turn of a
            // 400x300 bitmap gives 300x400. The source is not recycled here.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Fills outWidth and outHeight, or leaves -1 in them when the image can't be read. */
    public static void readBounds(Context context, Uri uri, BitmapFactory.Options options) {
        options.inJustDecodeBounds = true;
        // Reset first, so sizes left in options from an earlier use cannot pass for this image's
        // size.
        options.outWidth = -1;
        options.outHeight = -1;
        BitmapUtil.loadBitmap(context, uri, options);
    }

    /**
     * Largest power of two that keeps both decoded sides at least the requested ones. A 4000x3000
     * image for 1080x1080 gives 2 (2000x1500). An empty request gives 1.
     */
    public static int computeSampleSize(int reqWidth, int reqHeight, int width, int height) {
        int sampleSize = 1;
        // A zero or negative request turns the loop off. A 1000x800 image for 1080x1080 stays at
        // 1, because the loop never doubles when the image is already smaller.
        while (reqWidth > 0 && reqHeight > 0
                && width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Alias of computeSampleSize.
     */
    public static int computeSampleSizeHq(int reqWidth, int reqHeight, int width, int height) {
        return computeSampleSize(reqWidth, reqHeight, width, height);
    }

    public static int computeSampleSizeWithContext(Context context, int reqWidth, int reqHeight, int width, int height) {
        // Alias of computeSampleSize; the context plays no part in the result.
        return computeSampleSize(reqWidth, reqHeight, width, height);
    }

    /** Decodes, doubling inSampleSize on each of up to retryTimes out-of-memory retries. */
    public static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options, int retryTimes) {
        return BitmapUtil.loadBitmapWithRetry(context, uri, options, retryTimes);
    }

    /** The width x height region of the bitmap transformed by matrix, in a bitmap the size of its transformed bounds. */
    public static Bitmap createTransformedBitmap(Bitmap bitmap, Matrix matrix, int width, int height) {
        // width and height must fit inside the bitmap. Unlike rotate, this does not catch an
        // OutOfMemoryError.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /** Decoded near width x height and scaled to fit inside it; null when it can't be read. */
    public static Bitmap loadStickerBitmap(Context context, int width, int height, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        readBounds(context, uri, options);
        // After the bounds-only pass, a side of 0 or -1 means the uri could not be decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The sample keeps both decoded sides at least width x height, and the final scale does
        // the rest of the reduction.
        options.inSampleSize = computeSampleSize(width, height, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // Allows one out-of-memory retry, at double the sample size.
        Bitmap bitmap = decodeBitmap(context, uri, options, 1);
        if (bitmap == null) {
            return null;
        }
        // For example, a 2000x1500 decode for 1080x1080 gives min(0.54, 0.72) = 0.54, so the
        // result is 1080x810. A ratio above 1 enlarges a small image until one side fills the box.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The copy is skipped only when one side matches exactly and the other already fits.
        if (ratio == 1f) {
            return bitmap;
        }
        Bitmap scaled = BitmapUtil.scaleBitmap(bitmap, ratio);
        bitmap.recycle();
        return scaled;
    }
}
