/*
 * Holds the per-photo options that a builder reads when it creates a GPUImage filter. It also
 * converts recipe percentages into the values that the contrast, saturation and gamma filters
 * expect. Callers set the options through the setters before calling createFilter, and subclasses
 * read the protected fields.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Base of the filter chain builders (FilterFactory, PresetFilterGroup): holds the settings that
 * ISGPUFilter passes in and the helpers that turn recipe percentages into filter values.
 */
public abstract class FilterBuilder {
    protected final Context context;
    protected boolean flagOne;
    protected boolean vignette;
    protected boolean sizeSaturation;
    protected float exposure;
    /**
     * Defaults to 1, so a builder whose strength is never set applies the whole effect.
     */
    protected float strength = 1.0F;

    public FilterBuilder(Context context) {
        this.context = context;
    }

    public void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public void setVignette(boolean vignette) {
        this.vignette = vignette;
    }

    public void setSizeSaturation(boolean sizeSaturation) {
        this.sizeSaturation = sizeSaturation;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    // Percent to GPUImageContrastFilter value, 1 = unchanged.
    protected float contrast(int percent) {
        // The int percent is divided as a float, so nothing is truncated. For example, 20 gives
        // 1.2 and -50 gives 0.5.
        return 1.0F + percent / 100.0F;
    }

    // Percent to GPUImageSaturationFilter value, 1 = unchanged, -100 = grey.
    protected float saturation(float percent) {
        return 1.0F + percent / 100.0F;
    }

    // Percent to GPUImageGammaFilter value, 1 = unchanged; negative percents darken.
    protected float gamma(int percent) {
        // The sign is the opposite of contrast: 30 gives 0.7 and -30 gives 1.3.
        return 1.0F - percent / 100.0F;
    }

    /**
     * type is a filter id narrowed to a byte; width and height come straight from the caller.
     */
    public abstract GPUImageFilter createFilter(byte type, int width, int height);
}
