/*
 * Relays scale callbacks from the GestureEvent built in BaseGestureDetector to the owner's
 * scaleListener. It reads the field on each call, so a listener set after construction still
 * receives events, and callbacks are dropped while none is set. onScale always reports the event
 * as handled, while begin and end also run the inherited GestureListener behavior.
 */
package com.ixvovia.photogrid.gesture;

import com.ixvovia.photogrid.scale.GestureEvent;
import com.ixvovia.photogrid.scale.GestureListener;

class ForwardingScaleListener extends GestureListener {
    final BaseGestureDetector owner;

    ForwardingScaleListener(BaseGestureDetector owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(GestureEvent detector) {
        if (owner.scaleListener != null) {
            owner.scaleListener.onScale(detector);
        }
        return true;
    }

    @Override
    public void onScaleEnd(GestureEvent detector) {
        if (owner.scaleListener != null) {
            owner.scaleListener.onScaleEnd(detector);
        }
        super.onScaleEnd(detector);
    }

    @Override
    public boolean onScaleBegin(GestureEvent detector) {
        if (owner.scaleListener != null) {
            owner.scaleListener.onScaleBegin(detector);
        }
        return super.onScaleBegin(detector);
    }
}
