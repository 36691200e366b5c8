/*
 * Tracks one gesture at a time, starting at ACTION_DOWN, which stores the down point and the zoom
 * bar's progress. Each move measures its offset from that start. A mostly vertical drag past 10
 * pixels enters seek mode and maps the offset to zoom progress. On release, seek mode only ends
 * the zoom drag; otherwise a mostly horizontal release beyond 20 pixels switches filters, and any
 * other release focuses.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns preview gestures into actions. Vertical drags set zoom, horizontal swipes change the
 * filter, and a tap autofocuses.
 */
class PreviewTouchListener implements View.OnTouchListener {
    final CameraPreviewFragment fragment;

    /**
     * Gesture modes stored in actionMode: idle is set on each ACTION_DOWN, and seek is set once a
     * vertical drag passes the threshold.
     */
    private final int idleMode;
    private final int seekMode;
    private final int zoomMode;
    private final int tapMode;
    /**
     * Pixels of travel before a vertical drag counts as zoom; horizontal swipes need twice this,
     * which is 20 pixels.
     */
    private final int swipeThreshold;

    private int lastProgress;
    /**
     * Down-point coordinates; every later event measures its offset from these, not from the
     * previous event.
     */
    private float startY;
    private float startX;
    /**
     * Zoom progress at ACTION_DOWN, the base that the drag steps are subtracted from.
     */
    private int startProgress;
    private int actionMode;

    PreviewTouchListener(CameraPreviewFragment fragment){
        this.fragment = fragment;

        this.idleMode = 0;
        this.seekMode = 1;
        this.zoomMode = 2;
        this.tapMode = 3;
        this.swipeThreshold = 10;
        this.lastProgress = 0;
        this.startY = 0.0F;
        this.startX = 0.0F;
        this.actionMode = idleMode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // touches are only handled while the fragment is in touch state 1
        if (fragment.touchState != 1) {
            return false;
        } else {
            // Masking with ACTION_MASK keeps only the action and drops the pointer index bits of
            // multi-touch events.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: //0
                    boolean dismissed = false;
                    // A touch inside the visible overlay is not consumed, so it is left for the
                    // overlay's own views.
                    if (fragment.overlayView != null) {
                        Rect overlayRect = new Rect();
                        fragment.overlayView.getGlobalVisibleRect(overlayRect);
                        if (overlayRect.contains((int)motionEvent.getX(), (int)motionEvent.getY())) {
                            return false;
                        }
                        //Need to dismiss the overlay
                        dismissed = fragment.dismissOverlay();
                    }
                    // hideOverlay runs on every down event that reaches here, whether or not an
                    // overlay exists.
                    fragment.hideOverlay();
                    // A touch that dismissed an overlay is not consumed, so it starts no gesture.
                    if(dismissed){
                        return false;
                    }
                    this.startY = motionEvent.getY();
                    this.startX = motionEvent.getX();
                    this.startProgress = fragment.zoomSeekBar.getProgress();
                    this.actionMode = this.idleMode;
                    // Returning true on down makes the view send the rest of this gesture to this
                    // listener.
                    return true;
                case MotionEvent.ACTION_UP: //1
                    // Seek mode means the gesture was a zoom drag, so the release only ends it,
                    // with no swipe and no focus.
                    if(this.actionMode == this.seekMode){
                        fragment.endZoomDrag();
                        return true;
                    }else{
                        float upX = motionEvent.getX();
                        Log.d("CameraPreviewFragment", "Action up:" + Math.abs(upX - this.startX) + ",actionMode:" + this.actionMode);

                        // Horizontal travel must be larger than vertical travel for a swipe. For
                        // example, down at x=100 and up at x=70 gives -30, which is below -20, so
                        // the previous filter is shown.
                        if (Math.abs(motionEvent.getY() - this.startY) < Math.abs(motionEvent.getX() - this.startX)) {
                            if (upX - this.startX < -this.swipeThreshold * 2.0F) {
                                // touchEnabled is cleared around the filter switch and set back to
                                // true right after it.
                                fragment.touchEnabled = false;
                                fragment.showPreviousFilter();
                                fragment.touchEnabled = true;
                                return true;
                            }

                            // Moving right by more than 20 pixels shows the next filter; a move of
                            // 20 or less falls through to focus.
                            if (upX - this.startX > this.swipeThreshold * 2.0F) {
                                fragment.touchEnabled = false;
                                fragment.showNextFilter();
                                fragment.touchEnabled = true;
                                return true;
                            }
                        }
                        // With no frameSource, a tap falls through to return true without
                        // autofocusing.
                        if (fragment.frameSource == null) {
                            break;
                        }
                        fragment.autoFocus();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE: //2
                    // Only mostly vertical moves change the zoom; mostly horizontal moves are left
                    // for the swipe check on release.
                    if (Math.abs(motionEvent.getY() - this.startY) > Math.abs(motionEvent.getX() - this.startX)) {
                        float currY = motionEvent.getY() - this.startY;
                        if (Math.abs(currY) > this.swipeThreshold) {
                            // Once seek mode is set, the release is treated as the end of a zoom
                            // drag even if the finger comes back to the start.
                            this.actionMode = this.seekMode;
                            fragment.touchEnabled = false;
                            fragment.beginZoomDrag();
                            // Each 10 pixels is one progress step, and dragging up raises the
                            // zoom. For example, startProgress 5 with a move of -34 pixels rounds
                            // to -3 steps, giving 8.
                            int delta = Math.round(currY / this.swipeThreshold);
                            int value = this.startProgress - delta;
                            // Clamped to the seek bar's range, 0 to getMax.
                            if (value > fragment.zoomSeekBar.getMax()) {
                                value = fragment.zoomSeekBar.getMax();
                            } else if (value < 0) {
                                value = 0;
                            }

                            Message msg = Message.obtain();
                            msg.what = 4;
                            msg.arg1 = value;
                            // Pending what=4 messages are removed first, so only the newest zoom
                            // value is queued during a fast drag.
                            fragment.uiHandler.removeMessages(4);
                            fragment.uiHandler.sendMessage(msg);
                            // The seek bar is also updated directly, in addition to the handler
                            // message.
                            fragment.setZoomProgress(value);
                            fragment.touchEnabled = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL: //3
                    Log.d("CameraPreviewFragment", "Action ancel:");
                    // A cancelled gesture ends any zoom drag; actionMode is left as it is until
                    // the next ACTION_DOWN resets it.
                    fragment.endZoomDrag();
                    break;
            }
            // Move, cancel and the tap with no frameSource all consume the event here.
            return true;
        }
    }
}
