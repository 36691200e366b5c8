/*
 * Constant aliases of drawable ids, so photo grid code can name the focus and light overlays and
 * the four item handle icons.
 */
package com.ixvovia.photogrid;

import torsavia.photoeditor.selfiecamera.R;

/**
 * Drawables for the filter overlays and the canvas item handles.
 */
public final class FilterAssets {
    public static final int focus = R.drawable.focus;
    public static final int light = R.drawable.light;
    public static final int handle_delete = R.drawable.handle_delete;
    public static final int handle_rotate = R.drawable.handle_rotate;
    public static final int handle_edit = R.drawable.handle_edit;
    public static final int handle_retake = R.drawable.handle_retake;
}
