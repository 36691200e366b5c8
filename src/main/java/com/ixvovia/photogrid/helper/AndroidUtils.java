/*
 * Static helpers that turn Android framework values into forms the rest of the app uses: display
 * metrics and screen width, dp/sp/px conversions, resource IDs to names and android.resource URIs,
 * file paths to and from URIs, matrix scale, angle snapping, and RectF/float array conversion. No
 * method keeps state between calls; each reads what it needs from the passed Context, Matrix,
 * Bitmap or value. blurBitmap is the longest path: it checks the source with BitmapUtils.isValid,
 * then either center-crops it to a square or shrinks it to a tiny square and passes that to
 * BitmapUtils.blur, and finally settles who owns the source bitmap.
 */
package com.ixvovia.photogrid.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Android framework utility helpers for resources, bitmaps, displays, and conversions.
 */
public class AndroidUtils {

    /**
     * Fills a fresh DisplayMetrics from the default display, reached through the window system
     * service; getScreenWidth reads its widthPixels.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Reads the matrix's first column, scale-x at index 0 and skew-y at index 3, and returns its
     * length, so rotation does not change the result: a 90 degree rotation with scale 2 gives
     * values 0 and 2, and sqrt(0 + 4) = 2.
     */
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.sqrt((float) Math.pow(values[0], 2.0d) + (float) Math.pow(values[3], 2.0d));
    }

    // Rounds to the nearest multiple of 90 unless the angle stays close to the last one
    public static int snapAngle(int angle, int lastAngle) {
        // A lastAngle of -1 means there is no previous angle, so the input is always snapped;
        // otherwise the gap is measured around the circle, e.g. 350 against 0 gives min(350, 10) =
        // 10, which is under 50, so 0 is kept.
        boolean snap = true;
        if (lastAngle != -1) {
            int diff = Math.abs(angle - lastAngle);
            if (Math.min(diff, 360 - diff) < 50) {
                snap = false;
            }
        }
        if (snap) {
            // Adding 45 before integer division rounds to the nearest quarter turn, and the modulo
            // folds 360 to 0: 130 gives 175 / 90 = 1, so 90; 320 gives 365 / 90 = 4, so 360 % 360
            // = 0.
            return ((angle + 45) / 90 * 90) % 360;
        }
        return lastAngle;
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension returns a float that the cast truncates: 10 dp at density 2.625 is 26.25
        // and returns 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, int sp) {
        // Works like dpToPx but uses the sp unit, which also follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int pxToSp(Context context, float px) {
        // Adding 0.5 before the cast rounds to nearest for non-negative input: 100 px at
        // scaledDensity 3 is 33.33, plus 0.5 gives 33.83, returned as 33.
        return (int) ((px / context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        // Rounds the same way as pxToSp but divides by density instead of scaledDensity.
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getDrawableId(Context context, String drawableName) {
        // getIdentifier gives 0 when the name is absent.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static Uri getResourceUri(Context context, int resId) {
        Resources res = context.getResources();
        Uri uri = null;

        try {
            uri = Uri.parse("android.resource" +
                    "://" + res.getResourcePackageName(resId)
                    + '/' + res.getResourceTypeName(resId)
                    + '/' + res.getResourceEntryName(resId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static String getResourceName(Context context, int resId) {
        try {
            // Returns the fully qualified package:type/entry name, or null after printing the
            // trace when the ID is unknown.
            return context.getResources().getResourceName(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri fileToUri(String filePath) {
        return Uri.fromFile(new File(filePath));
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.getBuffer().toString();
    }

    public static String uriToPath(Uri uri) {
        return uri == null ? null : Uri.decode(uri.getEncodedPath());
    }

    public static Bitmap blurBitmap(Bitmap original, int blurLevel, boolean recycleSource) {
        // A level of -1 or a bitmap rejected by BitmapUtils.isValid returns null before anything
        // is allocated.
        if (blurLevel == -1 || !BitmapUtils.isValid(original)) {
            return null;
        }
        int radius;
        float scale;
        // Levels 1 to 4 set the side of the square the image is shrunk to and the blur radius;
        // level 0 and any other value take the default 64 and 25, but level 0 never uses them
        // because it only crops.
        switch (blurLevel) {
            case 1:
                scale = 256.0f;
                radius = 4;
                break;
            case 2:
                scale = 64.0f;
                radius = 4;
                break;
            case 3:
                scale = 32.0f;
                radius = 12;
                break;
            case 4:
                scale = 32.0f;
                radius = 25;
                break;
            default:
                scale = 64.0f;
                radius = 25;
                break;
        }

        Bitmap result;
        if (blurLevel != 0) {
            Log.e("Utils", "mBlurLevel=" + blurLevel + ", scaledSize=" + scale);
            Bitmap scaled = Bitmap.createBitmap((int) scale, (int) scale, Bitmap.Config.ARGB_8888);
            float offsetX = 0.0f;
            float offsetY = 0.0f;
            Matrix matrix = new Matrix();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Scales so the shorter side equals scale, then shifts the longer side by half its
            // overflow to center it: a 1000x500 source at level 2 gives factor 64 / 500 = 0.128,
            // width 128, and offsetX -(128 - 64) / 2 = -32.
            float scaleFactor = (float) (((double) scale) / ((double) Math.min(original.getWidth(), original.getHeight())));
            if (original.getWidth() > original.getHeight()) {
                offsetX = -(((original.getWidth() * scaleFactor) - scale) / 2.0f);
            } else {
                offsetY = -(((original.getHeight() * scaleFactor) - scale) / 2.0f);
            }
            matrix.postScale(scaleFactor, scaleFactor);
            matrix.postTranslate(offsetX, offsetY);
            new Canvas(scaled).drawBitmap(original, matrix, paint);
            result = BitmapUtils.blur(scaled, radius);
        } else if (original.getWidth() >= original.getHeight()) {
            // Level 0 crops the centered square of side min(width, height) without blurring: for
            // 1000x500 the crop starts at x = 500 - 250 = 250. Bitmap.createBitmap can return the
            // source itself when the region covers all of it, which is why identity is compared
            // below.
            result = Bitmap.createBitmap(original, (original.getWidth() / 2) - (original.getHeight() / 2), 0, original.getHeight(), original.getHeight());
        } else {
            result = Bitmap.createBitmap(original, 0, (original.getHeight() / 2) - (original.getWidth() / 2), original.getWidth(), original.getWidth());
        }
        // With recycleSource the caller gives up the source, so it is recycled unless it is also
        // the result.
        if (recycleSource && original != result) {
            original.recycle();
        }
        // Without recycleSource the caller keeps the source, so a result that is the same object
        // is replaced by a copy; if memory runs out the copy falls back to RGB_565, and then to a
        // half-size scaled bitmap that is returned directly.
        if (!recycleSource && original == result) {
            try {
                Log.e("Utils", "copy bitmap use ARGB_8888");
                result = original.copy(Bitmap.Config.ARGB_8888, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Log.e("Utils", "copy bitmap occur OOM: use ARGB_565");
                try {
                    result = original.copy(Bitmap.Config.RGB_565, false);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                    Log.e("Utils", "copy bitmap use ARGB_565 also occur OOM");
                    return Bitmap.createScaledBitmap(original, original.getWidth() / 2, original.getHeight() / 2, true);
                }
            }
        }
        return result;
    }

    /**
     * The order is left, top, right, bottom, which arrayToRect reads back; a null rect gives null.
     */
    public static float[] rectToArray(RectF rect) {
        return rect != null
                ? new float[]{rect.left, rect.top, rect.right, rect.bottom}
                : null;
    }

    public static RectF arrayToRect(float[] coords) {
        // Anything other than exactly four values returns null rather than a partial rect.
        if (coords == null || coords.length != 4) {
            return null;
        }
        return new RectF(coords[0], coords[1], coords[2], coords[3]);
    }

    public static float[] copyArray(float[] source) {
        float[] dest = null;
        // Null gives null, and an empty array gives a new empty array.
        if (source != null) {
            dest = new float[source.length];
            System.arraycopy(source, 0, dest, 0, dest.length);
        }
        return dest;
    }

}
