/*
 * Turns one pointer's touch stream into drag and fling callbacks on a GestureCallback, and also
 * passes every event to a GestureEvent whose scale callbacks ForwardingScaleListener relays to the
 * current ScaleCallback. ACTION_DOWN records the start point and obtains a VelocityTracker. Moves
 * past the touch slop become onDrag deltas, and ACTION_UP turns a fast enough release into
 * onFling. The tracker lives from DOWN until UP or CANCEL, and subclasses choose which pointer is
 * read by overriding eventX and eventY.
 */
package com.ixvovia.photogrid.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import com.ixvovia.photogrid.scale.GestureEvent;
import com.ixvovia.photogrid.scale.ScaleCallback;

/**
 * Single-pointer drag and fling detection. Every event also goes to the rotate detector first.
 */
public class BaseGestureDetector implements TouchDetector {

    /**
     * Both thresholds come from ViewConfiguration, so they are in pixels scaled for the device
     * density.
     */
    final float minFlingVelocity;
    final float touchSlop;
    private final GestureEvent rotateDetector;
    /**
     * Called without a null check on drag and fling, so it must be set before the first move
     * crosses the slop.
     */
    protected GestureCallback listener;
    protected ScaleCallback scaleListener;
    // Properties of the touch given by the touch screen
    float lastX;
    /**
     * Package-private so MultiPointerGestureDetector can move the reference point to a new
     * pointer.
     */
    float lastY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public BaseGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        rotateDetector = new GestureEvent(context, new ForwardingScaleListener(this));
    }

    /**
     * Hook for reading the tracked pointer's x; MultiPointerGestureDetector overrides it and
     * eventY to read its active pointer.
     */
    float eventX(MotionEvent event) {
        return event.getX();
    }

    @Override
    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setScaleListener(ScaleCallback scaleListener) {
        this.scaleListener = scaleListener;
    }

    float eventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rotateDetector.onTouchEvent(event);
        // Get the event x and y
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }
                lastX = eventX(event);
                lastY = eventY(event);
                // Each new gesture must cross the slop again before any onDrag is sent.
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = eventX(event);
                final float y = eventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // Until the slop is crossed, lastX and lastY stay at the down point, so the first
                // onDrag carries the whole distance. With slop 8 and a down at (0,0), a move to
                // (3,4) measures 5 and is ignored, while a move to (6,8) measures 10 and sends
                // onDrag(6,8).
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(event, dx, dy);
                    lastX = x;
                    lastY = y;

                    // Apart from the down event, only moves made after dragging starts feed the
                    // tracker.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging && velocityTracker != null) {
                    lastX = eventX(event);
                    lastY = eventY(event);

                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();

                    // If the velocity is greater than minVelocity, call
                    // listener
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // The pivot is the release point and the velocities are negated. With vX
                        // -300, vY 100 and a threshold of 50, the larger magnitude 300 passes, so
                        // onFling gets 300 and -100.
                        listener.onFling(event, lastX, lastY, -vX, -vY);
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    // Nulling the field makes stray MOVE events after the gesture skip the tracker
                    // until the next DOWN.
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Every event is reported as consumed, including actions that match none of the cases.
        return true;
    }
}
