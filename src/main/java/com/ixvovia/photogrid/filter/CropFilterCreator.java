package com.ixvovia.photogrid.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ISCropFilter from a Parcel in the same order ISCropFilter.writeToParcel writes it.
 */
final class CropFilterCreator implements Parcelable.Creator {
    CropFilterCreator() {
    }

    public ISCropFilter readCropFilter(Parcel in) {
        ISCropFilter cf = new ISCropFilter();
        cf.cropX = in.readFloat();
        cf.cropY = in.readFloat();
        cf.cropWidth = in.readFloat();
        cf.cropHeight = in.readFloat();
        // Only a byte of exactly 1 reads as true.
        cf.flipped = in.readByte() == 1;
        float[] matrixValue = new float[9];
        // Assumes nine floats were written. A different length makes readFloatArray throw.
        in.readFloatArray(matrixValue);
        cf.matrix.setValues(matrixValue);
        return cf;
    }

    public ISCropFilter[] newCropFilterArray(int size) {
        return new ISCropFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCropFilter(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newCropFilterArray(i);
    }
}
