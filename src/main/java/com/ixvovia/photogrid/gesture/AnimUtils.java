/*
 * Static helpers for touch handling and animation scheduling.
 */
package com.ixvovia.photogrid.gesture;

import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;

public class AnimUtils {
    public static int getPointerIndex(int action) {
        // For ACTION_POINTER_DOWN of the second pointer, the index 1 sits in bits 8 to 15, so this
        // returns 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    public static void postAnimation(View view, Runnable runnable) {
        // Runs the runnable on the view's next animation frame rather than at once.
        ViewCompat.postOnAnimation(view, runnable);
    }
}
