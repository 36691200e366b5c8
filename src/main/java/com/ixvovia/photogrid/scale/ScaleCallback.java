/*
 * onScaleBegin's result decides whether the gesture runs; onScale's decides whether its angle is
 * consumed.
 */
package com.ixvovia.photogrid.scale;

/**
 * Callbacks of the two-finger rotate detector GestureEvent.
 */
public interface ScaleCallback {
    boolean onScale(GestureEvent detector);

    boolean onScaleBegin(GestureEvent detector);

    void onScaleEnd(GestureEvent detector);
}
