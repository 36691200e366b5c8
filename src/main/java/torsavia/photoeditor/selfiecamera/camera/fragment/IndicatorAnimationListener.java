/*
 * Drives the indicator's show animation. The view becomes visible when the animation starts, and
 * one second after it ends hideIndicatorRunnable is posted to start hiding it.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.view.View;
import android.view.animation.Animation;

class IndicatorAnimationListener implements Animation.AnimationListener {
    final CameraPreviewFragment fragment;

    IndicatorAnimationListener(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.uiHandler.postDelayed(fragment.hideIndicatorRunnable, 1000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Makes the view visible before the animation draws anything.
        if(!fragment.indicatorView.isShown()) {
            fragment.indicatorView.setVisibility(View.VISIBLE);
        }
    }
}
