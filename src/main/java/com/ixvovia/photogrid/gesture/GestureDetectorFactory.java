/*
 * Picks a TouchDetector by platform API level: BaseGestureDetector before ECLAIR,
 * MultiPointerGestureDetector before FROYO, and ScalingGestureDetector otherwise, each subclassing
 * the previous one. create wires the gesture callback, and createWithScale also sets the scale
 * callback on the same instance.
 */
package com.ixvovia.photogrid.gesture;

import android.content.Context;
import android.os.Build;
import com.ixvovia.photogrid.scale.ScaleCallback;

public final class GestureDetectorFactory {
    public static TouchDetector create(Context context, GestureCallback listener) {
        TouchDetector gestureDetector;
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.ECLAIR) {
            gestureDetector = new BaseGestureDetector(context);
        } else if (version < Build.VERSION_CODES.FROYO) {
            gestureDetector = new MultiPointerGestureDetector(context);
        } else {
            gestureDetector = new ScalingGestureDetector(context);
        }

        gestureDetector.setListener(listener);

        return gestureDetector;
    }

    public static TouchDetector createWithScale(Context context, GestureCallback listener, ScaleCallback scaleCallback) {
        TouchDetector gestureDetector = create(context, listener);
        gestureDetector.setScaleListener(scaleCallback);
        return gestureDetector;
    }
}
