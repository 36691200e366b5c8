/*
 * Receives the photo load result for the adjust screen. A true result builds and updates the
 * views, unfreezes the item view, sets the prompt visibility from preferences and hides the
 * progress. When saved state exists, it also restores whether the photo may be scaled. A false
 * result or an error calls onLoadFailed.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import torsavia.photoeditor.errorreport.AppInstallChecker;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

class InstagramAdjustLoadObserver extends rx.Subscriber<Boolean> {
    final InstagramAdjustFragment fragment;

    InstagramAdjustLoadObserver(InstagramAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        fragment.onLoadFailed();
    }

    @Override
    public void onNext(Boolean success) {
        // A value that arrives after the fragment was detached is ignored. onError has no such
        // check and still calls onLoadFailed.
        if (!fragment.isAdded()) return;
        if (success) {
            fragment.logger.log("runOnUiThread:run");
            fragment.setupViews();
            fragment.updateViews();
            fragment.itemView.setFreezed(false);
            AppInstallChecker.setPromptVisible(fragment.promptView, AppPreferences.isPromptEnabled(fragment.appContext));
            fragment.hideProgress(fragment.contentView);
            if (fragment.restoreState != null) {
                fragment.adjustItem.setScalable(fragment.restoreState.getBoolean("ImageItemChange"));
            }
        } else {
            fragment.onLoadFailed();
        }
    }

    @Override
    public void onCompleted() {

    }
}
