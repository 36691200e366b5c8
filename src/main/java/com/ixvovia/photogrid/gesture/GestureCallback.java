package com.ixvovia.photogrid.gesture;

import android.view.MotionEvent;

/**
 * The listener for receiving callback events when the user interacts with the
 * view.
 */
public interface GestureCallback {

    /**
     * Called when the user moves one pointer along the screen
     *
     * @param event The MotionEvent that has triggered this callback.
     * @param dx    The number of pixels that the user has dragged by, in the
     *              x-direction.
     * @param dy    The number of pixels that the user has dragged by, in the
     *              y-direction.
     */
    void onDrag(MotionEvent event, float dx, float dy);

    /**
     * Called when the user raises a pointer fast enough after a drag
     *
     * @param event    The MotionEvent that has triggered this callback.
     * @param pivotX   The last x-position of the touch
     * @param pivotY   The last y-position of the touch
     * @param velocityX The negated velocity along the X axis
     * @param velocityY The negated velocity along the Y axis
     */
    void onFling(MotionEvent event, float pivotX, float pivotY,
                 final float velocityX, final float velocityY);

    /**
     * Called for a scale/pinch gesture
     *
     * @param event  The MotionEvent that has triggered this callback.
     * @param scale  The current scale
     * @param pivotX The pivot x-position of the gesture
     * @param pivotY The pivot y-position of the gesture
     */
    void onPinch(MotionEvent event, float scale, float pivotX, float pivotY);
}
