/*
 * Base class, so ScaleCallback users override only the callbacks they need.
 */
package com.ixvovia.photogrid.scale;

/**
 * ScaleCallback with empty defaults; a begun gesture is accepted.
 */
public class GestureListener implements ScaleCallback {
    @Override
    public boolean onScale(GestureEvent detector) {
        // false keeps GestureEvent's baseline, so turns that are not handled keep adding up.
        return false;
    }

    @Override
    public boolean onScaleBegin(GestureEvent detector) {
        return true;
    }

    @Override
    public void onScaleEnd(GestureEvent detector) {
    }
}
