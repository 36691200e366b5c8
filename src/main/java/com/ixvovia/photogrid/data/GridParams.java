/*
 * Carries one photo's crop, filter and capture settings. Setters fill it in, and getters derive
 * the values a grid cell needs. The crop edges are fractions of the image and default to the full
 * frame, 0,0 to 1,1.
 */
package com.ixvovia.photogrid.data;

/**
 * Per-photo settings handed from a capture (ImageStatus) to its grid cell (GridContainerItem).
 * The filter id is the filter type; the 0..10 filter alpha is the 0..1 strength; bit 0 of the
 * filter property is flag one and bit 1 the vignette (the dark corner).
 */
public class GridParams {
    private int position;
    /**
     * Fractions of the image width and height; the defaults leave the photo uncropped.
     */
    private float cropLeft, cropTop, cropRight = 1f, cropBottom = 1f;
    /**
     * A bit field read by getFlagOne (bit 0) and hasVignette (bit 1); higher bits are ignored.
     */
    private int filterProperty;
    private int filterId;
    /**
     * The default of 10 maps to a strength of 1.
     */
    private float filterAlpha = 10f;
    private int orientation;
    private float sharpness = 1f;
    private boolean mirror;
    private float exposure;

    public int getPosition() {
        return position;
    }

    public float getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(float cropLeft) {
        this.cropLeft = cropLeft;
    }

    public float getCropTop() {
        return cropTop;
    }

    public void setCropTop(float cropTop) {
        this.cropTop = cropTop;
    }

    public float getCropRight() {
        return cropRight;
    }

    public void setCropRight(float cropRight) {
        this.cropRight = cropRight;
    }

    public float getCropBottom() {
        return cropBottom;
    }

    public void setCropBottom(float cropBottom) {
        this.cropBottom = cropBottom;
    }

    public void setFilterProperty(int filterProperty) {
        this.filterProperty = filterProperty;
    }

    public boolean getFlagOne() {
        // For example, a property of 3 sets both flag one and the vignette, and a property of 2
        // sets only the vignette.
        return (filterProperty & 1) != 0;
    }

    public boolean hasVignette() {
        return (filterProperty & 2) != 0;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public byte getFilterType() {
        // The narrowing cast keeps only the low 8 bits, so ids above 127 come out negative and 256
        // becomes 0.
        return (byte) filterId;
    }

    public void setFilterAlpha(float filterAlpha) {
        this.filterAlpha = filterAlpha;
    }

    public float getStrength() {
        // For example, an alpha of 7 gives 0.7. Values outside 0..10 are not clamped.
        return filterAlpha / 10f;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    public float getExposure() {
        return exposure;
    }
}
