/*
 * Action that puts a progress indicator on the share button, reversed by
 * PhotoPreviewHideLoadingAction.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewShowLoadingAction implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShowLoadingAction(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.showProgress(fragment.shareButton);
    }
}
