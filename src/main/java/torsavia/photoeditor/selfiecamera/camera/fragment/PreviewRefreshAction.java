/*
 * Holds only the PhotoPreviewFragment, and each call passes that fragment's current saveButton to
 * hideProgress, so the button is read when the action runs.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.functions.Action0;

/**
 * Hides the save button progress shown by PreviewSyncAction.
 */
class PreviewRefreshAction implements Action0 {
    final PhotoPreviewFragment fragment;

    PreviewRefreshAction(PhotoPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.hideProgress(fragment.saveButton);
    }
}
