/*
 * Rebuilds an ISCropFilter from a Parcel by reading values in the same order
 * ISCropFilter.writeToParcel writes them: x, y, width, height, a flipped byte and nine matrix
 * values. The untyped createFromParcel and newArray only forward to the typed methods.
 */
package com.ixvovia.photogrid.filter;

import android.os.Parcel;
import android.os.Parcelable;

final class CropFilterCreator implements Parcelable.Creator {
    CropFilterCreator() {
    }

    public ISCropFilter readCropFilter(Parcel in) {
        ISCropFilter cropFilter = new ISCropFilter();
        cropFilter.cropX = in.readFloat();
        cropFilter.cropY = in.readFloat();
        cropFilter.cropWidth = in.readFloat();
        cropFilter.cropHeight = in.readFloat();
        cropFilter.flipped = in.readByte() == 1;
        // Nine floats match the nine values written, and Parcel.readFloatArray rejects a length
        // mismatch.
        float[] matrixValue = new float[9];
        in.readFloatArray(matrixValue);
        cropFilter.matrix.setValues(matrixValue);
        return cropFilter;
    }

    public ISCropFilter[] newCropFilterArray(int size) {
        return new ISCropFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCropFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newCropFilterArray(size);
    }
}
