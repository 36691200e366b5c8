/*
 * Describes a GPU colour filter as a preset id, a variant that picks the filter builder, and
 * adjustment settings, and renders a Bitmap through it. apply hands the settings to
 * createGpuFilter, which returns FilterFactory for variant 0 and PresetFilterGroup otherwise. It
 * then asks that builder for a filter sized to the bitmap and renders through an image object made
 * from the context. The input bitmap is recycled and a new one is returned. clone, writeToParcel
 * and GpuFilterCreator carry the same seven fields.
 */
package com.ixvovia.photogrid.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.filter.FilterBuilder;
import com.ixvovia.filter.FilterFactory;
import com.ixvovia.photogrid.helper.BitmapUtils;

public class ISGPUFilter implements ISFilter {
    public static final Parcelable.Creator<ISGPUFilter> CREATOR = new GpuFilterCreator();
    protected float exposure;
    /**
     * The value 0 selects FilterFactory in createGpuFilter, and any other value selects
     * PresetFilterGroup.
     */
    int variant;
    protected boolean flagOne;
    protected boolean sizeSaturation;
    protected boolean vignette;
    /**
     * Preset id handed to the builder's createFilter. For PresetFilterGroup, 0 is a plain
     * pass-through, 1 to 24 are presets, and any other value gives an empty group.
     */
    protected byte filterType;
    protected float strength;

    public ISGPUFilter() {
        this.filterType = 0;
        this.strength = 1.0f;
        this.flagOne = false;
        this.vignette = false;
        this.sizeSaturation = false;
        this.exposure = 0.0f;
        this.variant = 0;
    }

    // Variant 0 uses the adjustable filter factory, any other variant the preset group.
    public static FilterBuilder createGpuFilter(Context context, int variant, boolean flagOne, boolean vignette, float exposure, boolean sizeSaturation, float strength) {
        // variant is not filterType. Only this branch uses the flags, exposure and strength.
        if (variant == 0) {
            FilterFactory factory = new FilterFactory(context);
            factory.setFlagOne(flagOne);
            factory.setVignette(vignette);
            factory.setExposure(exposure);
            factory.setSizeSaturation(sizeSaturation);
            factory.setStrength(strength);
            return factory;
        }
        // The preset group is built from context alone, so flagOne, vignette, sizeSaturation, exposure and
        // strength have no effect here.
        return new PresetFilterGroup(context);
    }

    public Bitmap apply(Context context, Bitmap bitmap) {
        // An invalid bitmap comes back untouched and is not recycled.
        if (!BitmapUtils.isValid(bitmap)) {
            return bitmap;
        }
        // A new builder and filter are created on every call, and nothing is cached between calls.
        jp.co.cyberagent.android.gpuimage.GPUImageFilter filter = createGpuFilter(context, this.variant, this.flagOne, this.vignette, this.exposure, this.sizeSaturation, this.strength).createFilter(this.filterType, bitmap.getWidth(), bitmap.getHeight());
        jp.co.cyberagent.android.gpuimage.a_2 gpuImage = new jp.co.cyberagent.android.gpuimage.a_2(context);
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(filter);
        Bitmap result = gpuImage.getBitmapWithFilterApplied();
        // The input is recycled only after getBitmapWithFilterApplied() has produced the result.
        bitmap.recycle();
        return result;
    }

    public void setFilterType(byte filterType) {
        this.filterType = filterType;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public void setFlagOne(boolean flag) {
        this.flagOne = flag;
    }

    /**
     * True for any non-zero id, including ids that PresetFilterGroup has no case for.
     */
    public boolean hasFilterType() {
        return this.filterType != 0;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setVignette(boolean vignette) {
        this.vignette = vignette;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds the copy field by field without super.clone, so the declared
        // CloneNotSupportedException is not thrown here.
        ISGPUFilter copy = new ISGPUFilter();
        copy.filterType = this.filterType;
        copy.variant = this.variant;
        copy.flagOne = this.flagOne;
        copy.vignette = this.vignette;
        copy.sizeSaturation = this.sizeSaturation;
        copy.exposure = this.exposure;
        copy.strength = this.strength;
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with GpuFilterCreator.readGpuFilter; a change on only
        // one side misreads each later field.
        dest.writeByte(this.filterType);
        dest.writeInt(this.variant);
        dest.writeByte(this.flagOne ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vignette ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sizeSaturation ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.exposure);
        dest.writeFloat(this.strength);
    }
}
