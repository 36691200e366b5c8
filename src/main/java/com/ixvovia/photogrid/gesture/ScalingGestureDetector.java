/*
 * Adds pinch detection by feeding each event to the platform ScaleGestureDetector, whose callbacks
 * go to a ScalingListener built with this detector, before the multi-pointer and base handling
 * run. A copy of the latest event is kept in lastEvent, which starts as a synthetic CANCEL at the
 * origin.
 */
package com.ixvovia.photogrid.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScalingGestureDetector extends MultiPointerGestureDetector {

    protected MotionEvent lastEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
    protected final ScaleGestureDetector scaleGestureDetector;

    public ScalingGestureDetector(Context context) {
        super(context);

        /*
         * Set up scale gesture detector
         */
        ScalingListener scalingListener = new ScalingListener(this);
        scaleGestureDetector = new ScaleGestureDetector(context, scalingListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastEvent = MotionEvent.obtain(event);
        scaleGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
