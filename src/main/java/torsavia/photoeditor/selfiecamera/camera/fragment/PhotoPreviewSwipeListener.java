/*
 * Logs horizontal swipes on the preview as analytics events without consuming touches. It records
 * x when the finger goes down and compares it with x when the finger goes up.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.view.MotionEvent;
import android.view.View;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class PhotoPreviewSwipeListener implements View.OnTouchListener {
	final PhotoPreviewFragment fragment;
	private final int swipeThreshold = 10;
	float downX;

    PhotoPreviewSwipeListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer index bits from the action code.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			// A move counts as a swipe only beyond twice the threshold, 20 pixels. For example,
			// down at 100 and up at 75 gives -25, which is logged as Left. Moves of 20 pixels or
			// less log nothing.
			if (upX - downX < -swipeThreshold * 2) {
                AnalyticsTracker.logEvent(fragment.appContext, "Swipe", "Left", "PhotoPreview");
		    } else if(upX - downX > swipeThreshold * 2) {
                AnalyticsTracker.logEvent(fragment.appContext, "Swipe", "Right", "PhotoPreview");
            }
			break;
		default:
			break;
		}
		return false;
	}
}
