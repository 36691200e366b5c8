/*
 * Removes overlayView from rootLayout when its animator ends or is cancelled, after clearing the
 * view's key listener, and then sets the field to null.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.animation.Animator;

class OverlayRemoveAnimatorListener implements android.animation.Animator.AnimatorListener {
    final CameraPreviewFragment fragment;

    OverlayRemoveAnimatorListener(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel, and nulling the field makes the
        // second call do nothing.
        if(fragment.overlayView != null) {
            // Clears the key listener so the removed view keeps no handler.
            fragment.overlayView.setOnKeyListener(null);
            fragment.rootLayout.removeView(fragment.overlayView);
            fragment.overlayView = null;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(fragment.overlayView != null) {
            fragment.overlayView.setOnKeyListener(null);
            fragment.rootLayout.removeView(fragment.overlayView);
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
