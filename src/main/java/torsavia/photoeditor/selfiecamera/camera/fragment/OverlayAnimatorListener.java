/*
 * Tears down the tip view when its animator ends or is cancelled. The key listener is removed, the
 * view is detached from its parent, and overlayView is set to null.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.animation.Animator;
import android.view.ViewGroup;

class OverlayAnimatorListener implements android.animation.Animator.AnimatorListener {
    final CameraPreviewFragment fragment;

    OverlayAnimatorListener(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancel and end run the same steps, so the view is removed however the animation stops.
        if(fragment.tipView != null) {
            // Dropping the key listener means the detached view no longer sends key events to a
            // handler.
            fragment.tipView.setOnKeyListener(null);
            ViewGroup parent = (ViewGroup)fragment.tipView.getParent();
            // A view with no parent is already detached, so removeView is skipped.
            if(parent != null) {
                parent.removeView(fragment.tipView);
            }
            fragment.overlayView = null;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(fragment.tipView != null) {
            fragment.tipView.setOnKeyListener(null);
            ViewGroup parent = (ViewGroup)fragment.tipView.getParent();
            if(parent != null) {
                parent.removeView(fragment.tipView);
            }
            fragment.overlayView = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
