package com.ixvovia.photogrid.shotitem;

/**
 * Reports whether the selection is valid and whether an item has focus.
 */
public interface OnSelectionChangeListener {
    void onSelectionChanged(boolean valid, boolean hasFocus);
}
