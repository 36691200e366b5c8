/*
 * Starts the indicator's hide animation while the fragment is still added;
 * HideIndicatorAnimationListener then sets the view to GONE.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

class HideIndicatorRunnable implements Runnable {
    final CameraPreviewFragment fragment;

    HideIndicatorRunnable(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.isAdded()) {
            // Clearing first stops any animation still running on the view.
            fragment.indicatorView.clearAnimation();
            fragment.indicatorView.startAnimation(fragment.indicatorHideAnimation);
            fragment.indicatorHideAnimation.setAnimationListener(new HideIndicatorAnimationListener(this));
        }
    }
}
