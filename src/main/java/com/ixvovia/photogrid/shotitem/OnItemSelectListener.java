/*
 * Receives a doodle item together with one of its paths.
 */
package com.ixvovia.photogrid.shotitem;

public interface OnItemSelectListener {
    void onSelect(DoodleItem doodle, DoodlePath path);
}
