/*
 * Stores a crop rectangle as fractions of the image, plus a transform Matrix, and applies both to
 * a Bitmap. apply first draws the bitmap through the matrix with
 * BitmapUtils.createTransformedBitmap, then scales the fractions to pixels and copies that region
 * into a new ARGB_8888 bitmap. The defaults, a full 0,0,1,1 rectangle with an identity matrix,
 * count as no crop, and apply then returns the input as is. Values travel through writeToParcel
 * and CropFilterCreator, which reads them in the same order.
 */
package com.ixvovia.photogrid.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.photogrid.helper.BitmapUtils;

public class ISCropFilter implements ISFilter {
    public static final Parcelable.Creator<ISCropFilter> CREATOR = new CropFilterCreator();
    /**
     * All four crop values are fractions of the transformed bitmap's size, not pixels.
     */
    float cropHeight;
    float cropWidth;
    float cropX;
    float cropY;
    /**
     * Copied by clone and the parcel methods, but apply does not read it.
     */
    boolean flipped;
    Matrix matrix;

    public ISCropFilter() {
        this.cropX = 0.0f;
        this.cropY = 0.0f;
        this.cropWidth = 1.0f;
        this.cropHeight = 1.0f;
        this.flipped = false;
        this.matrix = new Matrix();
    }

    public Bitmap apply(Context context, Bitmap bitmap) {
        if (hasCrop() && BitmapUtils.isValid(bitmap) && !(this.cropWidth <= 0.0f) && !(this.cropHeight <= 0.0f)) {
            Bitmap source = BitmapUtils.createTransformedBitmap(bitmap, this.matrix, bitmap.getWidth(), bitmap.getHeight());
            // Casting truncates: on a 1000x800 source, cropX 0.1 and cropWidth 0.5 give x 100 and
            // width 500.
            int x = (int) (source.getWidth() * this.cropX);
            int y = (int) (source.getHeight() * this.cropY);
            int width = (int) (source.getWidth() * this.cropWidth);
            int height = (int) (source.getHeight() * this.cropHeight);
            // Truncation can turn a tiny fraction into zero pixels (for example 0.001 of 800 gives
            // 0), and apply then returns null instead of a bitmap.
            if (width > 0 && height > 0) {
                Bitmap dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dstBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas.drawBitmap(source, new Rect(x, y, x + width, y + height), new Rect(0, 0, width, height), paint);
                source.recycle();
                bitmap = dstBitmap;
            } else {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public void setCropRect(float x, float y, float width, float height) {
        this.cropX = x;
        this.cropY = y;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    public void setMatrix(Matrix matrix) {
        // Stores the caller's Matrix object itself, so later changes to it alter this filter.
        this.matrix = matrix;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public boolean hasCrop() {
        return !(this.cropX == 0.0f && this.cropY == 0.0f && this.cropWidth == 1.0f && this.cropHeight == 1.0f && this.matrix.isIdentity());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ISCropFilter cropFilter = new ISCropFilter();
        cropFilter.cropX = this.cropX;
        cropFilter.cropY = this.cropY;
        cropFilter.cropWidth = this.cropWidth;
        cropFilter.cropHeight = this.cropHeight;
        cropFilter.flipped = this.flipped;
        // Copies the values into the clone's own Matrix, so the two filters do not share one.
        cropFilter.matrix.set(this.matrix);
        return cropFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.cropX);
        dest.writeFloat(this.cropY);
        dest.writeFloat(this.cropWidth);
        dest.writeFloat(this.cropHeight);
        dest.writeByte(this.flipped ? (byte) 1 : (byte) 0);
        float[] matrixElement = new float[9];
        this.matrix.getValues(matrixElement);
        dest.writeFloatArray(matrixElement);
    }
}
