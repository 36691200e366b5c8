/*
 * Action that hides the progress on the Instagram button, undoing what
 * PhotoPreviewShowProgressAction shows there.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewHideProgressAction implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewHideProgressAction(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.hideProgress(fragment.instagramButton);
    }
}
