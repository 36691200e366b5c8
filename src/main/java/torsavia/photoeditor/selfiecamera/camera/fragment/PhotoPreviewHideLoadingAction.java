/*
 * Action that hides the progress shown on the share button. It is the counterpart of
 * PhotoPreviewShowLoadingAction.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewHideLoadingAction implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewHideLoadingAction(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.hideProgress(fragment.shareButton);
    }
}
