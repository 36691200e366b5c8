/*
 * Restores an ISGPUFilter from a Parcel in the field order ISGPUFilter.writeToParcel uses: a type
 * byte, a variant int, three flag bytes, then the exposure and strength floats. The Creator
 * overrides forward to readGpuFilter and newGpuFilterArray.
 */
package com.ixvovia.photogrid.filter;

import android.os.Parcel;
import android.os.Parcelable;

final class GpuFilterCreator implements Parcelable.Creator {
    GpuFilterCreator() {
    }

    public ISGPUFilter readGpuFilter(Parcel in) {
        ISGPUFilter gpuFilter = new ISGPUFilter();
        gpuFilter.filterType = in.readByte();
        gpuFilter.variant = in.readInt();
        // Starts true and is cleared unless the byte is 1, which is the same rule as for flagOne
        // and vignette.
        boolean sizeSaturation = true;
        gpuFilter.flagOne = in.readByte() == 1;
        gpuFilter.vignette = in.readByte() == 1;
        if (in.readByte() != 1) {
            sizeSaturation = false;
        }
        gpuFilter.sizeSaturation = sizeSaturation;
        // The floats come after all three flag bytes, and reading them earlier would shift every
        // later value.
        gpuFilter.exposure = in.readFloat();
        gpuFilter.strength = in.readFloat();
        return gpuFilter;
    }

    public ISGPUFilter[] newGpuFilterArray(int size) {
        return new ISGPUFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readGpuFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newGpuFilterArray(size);
    }
}
