/*
 * Tracks the angle of the line between the first two pointers and reports it to a ScaleCallback in
 * begin, move and end steps. inProgress is set from onScaleBegin's answer, and lastAngle is the
 * baseline for the next change. If onScale returns false, the old baseline is kept, so the next
 * angle also includes the turn that was declined.
 */
package com.ixvovia.photogrid.scale;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotate detector. It begins when a second pointer goes down, reports each move of the
 * two pointers and ends when a pointer goes up. getAngle() is the turn of the line between the
 * first two pointers since the last handled onScale, in degrees, clockwise on screen positive.
 */
public class GestureEvent {
    private final ScaleCallback listener;
    private boolean inProgress;
    private float lastAngle;
    private float angle;

    public GestureEvent(Context context, ScaleCallback listener) {
        this.listener = listener;
    }

    private static float pointerAngle(MotionEvent event) {
        // atan2 gives -180..180 degrees. Screen y points down, so a growing angle is a clockwise
        // turn.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second pointer starts a gesture; a third pointer going
                // down neither restarts nor resets it.
                if (event.getPointerCount() == 2) {
                    lastAngle = pointerAngle(event);
                    angle = 0;
                    inProgress = listener.onScaleBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any extra pointers are ignored; only indices 0 and 1 are measured.
                if (inProgress && event.getPointerCount() >= 2) {
                    float current = pointerAngle(event);
                    // The short way round: a jump from 179 to -179 is a turn of 2.
                    angle = current - lastAngle;
                    if (angle > 180) {
                        angle -= 360;
                    } else if (angle < -180) {
                        angle += 360;
                    }
                    // For example, with a baseline of 10 and a current angle of 25, a false return
                    // gives 15; a later move to 30 then reports 20, still measured from 10.
                    if (listener.onScale(this)) {
                        lastAngle = current;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any pointer lifting ends the gesture, even if two remain down. It restarts only
                // when a pointer-down brings the count to exactly two.
                if (inProgress) {
                    inProgress = false;
                    listener.onScaleEnd(this);
                }
                break;
            default:
                break;
        }
        // Returns true whether or not a gesture is running.
        return true;
    }
}
