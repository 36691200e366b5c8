/*
 * Listens to the indicator's hide animation and sets the indicator view to GONE when that
 * animation finishes.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideIndicatorAnimationListener implements Animation.AnimationListener {
    final HideIndicatorRunnable parent;

    HideIndicatorAnimationListener(HideIndicatorRunnable hideIndicatorRunnable){
        this.parent = hideIndicatorRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only a view that is on screen is changed; isShown is false when the view or any of its
        // ancestors is not visible.
        if(parent.fragment.indicatorView.isShown()) {
            parent.fragment.indicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
