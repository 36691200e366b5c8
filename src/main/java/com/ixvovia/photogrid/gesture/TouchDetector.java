/*
 * Common contract for touch handlers: they take drag and scale callbacks and consume raw
 * MotionEvents, reporting whether each was handled.
 */
package com.ixvovia.photogrid.gesture;

import android.view.MotionEvent;
import com.ixvovia.photogrid.scale.ScaleCallback;

public interface TouchDetector {
    public void setListener(GestureCallback listener);

    public void setScaleListener(ScaleCallback scaleListener);

    boolean onTouchEvent(MotionEvent event);
}
