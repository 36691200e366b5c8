package com.ixvovia.photogrid.shotitem;

/**
 * Receives the doodle item and the path selected in it.
 */
public interface OnItemSelectListener {
    void onItemSelected(DoodleItem view, DoodlePath item);
}
