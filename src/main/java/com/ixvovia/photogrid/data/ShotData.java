/*
 * A template record whose fields are fixed at construction. getCells and getPoints hand out the
 * same stored array, not a copy, so every caller shares it.
 */
package com.ixvovia.photogrid.data;

import android.graphics.PointF;

/**
 * One grid template: its icon, its width:height ratio and one polygon per photo, in 0..100 units
 * of the template's width and height.
 */
public class ShotData {
    private final int imageRes;
    private final int ratioX;
    private final int ratioY;
    private final PointF[][] cells;

    /**
     * Package-private, so only code in this package builds templates; cells holds one polygon per
     * photo.
     */
    ShotData(int imageRes, int ratioX, int ratioY, PointF[]... cells) {
        this.imageRes = imageRes;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.cells = cells;
    }

    public int getImageRes() {
        return imageRes;
    }

    public PointF[][] getCells() {
        return cells;
    }

    public PointF[][] getPoints() {
        return cells;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }
}
