/*
 * Adapter between Android's ScaleGestureDetector and the owner's callback. It reads the owner's
 * listener and lastEvent fields directly.
 */
package com.ixvovia.photogrid.gesture;

import android.view.ScaleGestureDetector;

/**
 * Hands each pinch step to the owner's GestureCallback as onPinch(event, scaleFactor, focusX,
 * focusY), the order ItemView.onPinch reads.
 */
class ScalingListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ScalingGestureDetector owner;

    ScalingListener(ScalingGestureDetector owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        owner.listener.onPinch(owner.lastEvent, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        // Returning true makes the detector reset its baseline, so each call reports the change
        // since the previous step, not since the pinch began.
        return true;
    }
}
