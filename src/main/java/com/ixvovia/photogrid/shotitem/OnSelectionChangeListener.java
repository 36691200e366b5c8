package com.ixvovia.photogrid.shotitem;

/**
 * Reports whether the dragged image moved along x and along y.
 */
public interface OnSelectionChangeListener {
    void onSelectionChanged(boolean movedX, boolean movedY);
}
