/*
 * Static helpers to create, decode, blur, scale, save and recycle Android bitmaps. Most methods
 * catch failures and return null rather than throw, so callers test results with isBitmapUsable or
 * a null check. computeInSampleSize goes through the private calculateSampleSize and reads
 * outWidth and outHeight, so those must be set in the options before the call. loadBitmapWithRetry
 * wraps loadBitmap and doubles inSampleSize after each OutOfMemoryError.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.util.Log;

import com.beautycamera.stackblur.StackBlurProcessor;

import torsavia.photoeditor.turbojpeg.TurboJpegEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Rounds the raw factor from calculateSampleSize up to the next power of two when it is at
     * most 8, and otherwise up to a multiple of 8. For example 3 gives 4, 8 stays 8, 13 gives (13
     * + 7) / 8 * 8 = 16, and 0 or less gives 1 because the loop never runs.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = ((initialSize + 7) / 8) * 8;
        }
        return roundedSize;
    }

    /**
     * Returns a 64x64 ARGB bitmap filled with color, or null when allocation still fails after the
     * retries in createBitmapSafely.
     */
    public static Bitmap createColoredBitmap(int color) {
        Bitmap bitmap = createBitmapSafely(64, 64, Bitmap.Config.ARGB_8888);
        if (isBitmapUsable(bitmap)) {
            new Canvas(bitmap).drawColor(color);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Tries Bitmap.createBitmap up to three times and requests garbage collection twice before
     * each retry. Any Throwable, OutOfMemoryError included, is caught and printed, and null comes
     * back if the third attempt also fails.
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        boolean isError = false;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
            isError = false;
        } catch (Throwable t) {
            t.printStackTrace();
            isError = true;
        }
        if (bitmap == null || isError) {
            System.gc();
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
                isError = false;
            } catch (Throwable t) {
                t.printStackTrace();
                isError = true;
            }
        }

        if (bitmap == null || isError) {
            System.gc();
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * Blurs src at the given radius with StackBlurProcessor and returns the new bitmap, or null if
     * blur throws an Exception.
     */
    public static Bitmap stackBlur(Context context, Bitmap src, int radius) {
        Bitmap dest = null;
        StackBlurProcessor blurProcessor = new StackBlurProcessor(src);
        try {
            dest = blurProcessor.blur(radius);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * Opens uri through the ContentResolver and decodes it with opt, which may set inSampleSize
     * or, with inJustDecodeBounds, only fill outWidth and outHeight. Missing-file, IO,
     * null-pointer and security exceptions are printed and give null. Any other Throwable, such as
     * OutOfMemoryError, closes the stream and is rethrown, and loadBitmapWithRetry depends on
     * that.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        Log.e("ImageUtils", "LoadBitmap");
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
            inputStream.close();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (SecurityException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Calls loadBitmap in a loop. A decoded bitmap is returned, and a null result or any Exception
     * returns at once. Each OutOfMemoryError doubles options.inSampleSize and uses up one retry.
     * With retryTimes 2 and inSampleSize 1, attempts run at 1, 2 and 4; the third failure leaves
     * retryTimes at -1 and throws OutOfMemoryError, with the caller's options left at 8.
     * retryTimes 0 allows a single attempt.
     */
    public static Bitmap loadBitmapWithRetry(Context context, Uri uri, BitmapFactory.Options options, int retryTimes) {
        Bitmap bitmap = null;
        while (true) {
            try {
                bitmap = loadBitmap(context, uri, options);
                if (bitmap == null) {
                    return bitmap;
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
                options.inSampleSize <<= 1;
                retryTimes--;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return bitmap;
            } catch (SecurityException e) {
                e.printStackTrace();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return bitmap;
            }
            if (bitmap == null) {
                if (retryTimes < 0) {
                    break;
                }
            } else {
                break;
            }
        }
        if (bitmap == null) {
            throw new OutOfMemoryError();
        }
        return bitmap;
    }

    /**
     * Returns null instead of throwing when decoding the resource fails with any Throwable.
     */
    public static Bitmap decodeResource(Resources res, int resId) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, resId);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales both axes by the same ratio.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        return scaleBitmap(origin, ratio, ratio);
    }


    /**
     * Draws the source through a scale matrix onto a new ARGB bitmap whose sides are the source
     * sides times the ratios, truncated; a 1000x750 source at 0.5 gives 500x375. Filtering and
     * anti-aliasing are set on both the canvas and the paint. A null or recycled source gives
     * null, the source itself is not recycled, and a ratio that truncates a side to 0 makes
     * createBitmap throw.
     */
    public static Bitmap scaleBitmap(Bitmap bmpToScale, float widthRatio, float heightRatio) {
        Bitmap output = null;
        if (bmpToScale == null || bmpToScale.isRecycled()) {
            output = null;
        } else {
            output = Bitmap.createBitmap((int) (bmpToScale.getWidth() * widthRatio), (int) (bmpToScale.getHeight() * heightRatio), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Matrix matrix = new Matrix();
            matrix.postScale(widthRatio, heightRatio);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bmpToScale, matrix, paint);
        }
        return output;
    }

    /**
     * Creates the file if it is absent, writes the bitmap as JPEG through TurboJpegEngine and logs
     * how long that took. Returns a file Uri, or null if any Exception occurs along the way.
     */
    public static Uri saveBitmap(Bitmap bitmap, File outputFile) {
        Uri uri = null;
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            long start = System.currentTimeMillis();
            TurboJpegEngine.saveJpeg(bitmap, outputFile.getAbsolutePath(), true);
            long end = System.currentTimeMillis();
            Log.d("BitmapUtil", "save file " + outputFile.getAbsolutePath() + " used:" + (end - start) + "ms");
            uri = Uri.fromFile(outputFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Recycles only a live bitmap, so null and already recycled bitmaps are ignored.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    /**
     * Returns a raw sample factor from the size in options, where -1 turns off either limit.
     * lowerBound is the smallest factor whose square keeps the pixel count within maxNumOfPixels,
     * and maxSide is the largest factor that keeps the shorter side at least minSideLength. For
     * 4000x3000 with maxNumOfPixels 1000000 and minSideLength -1, lowerBound is ceil(sqrt(12)) = 4
     * and maxSide stays 128, so 4 is returned.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int maxSide = 128;
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));
        }
        if (minSideLength != -1) {
            maxSide = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        // When the two limits conflict, the larger pixel-count factor wins.
        if (maxSide < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        if (minSideLength != -1) {
            return maxSide;
        }
        return lowerBound;
    }

    public static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}
