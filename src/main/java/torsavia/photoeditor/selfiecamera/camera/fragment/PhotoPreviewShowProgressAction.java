/*
 * Action that shows progress on the Instagram button; PhotoPreviewHideProgressAction removes it
 * again.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewShowProgressAction implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShowProgressAction(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.showProgress(fragment.instagramButton);
    }
}
