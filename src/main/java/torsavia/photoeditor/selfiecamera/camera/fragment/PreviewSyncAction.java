package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.functions.Action0;

/**
 * Shows progress on the save button until PreviewRefreshAction hides it.
 */
class PreviewSyncAction implements Action0 {
    final PhotoPreviewFragment fragment;

    PreviewSyncAction(PhotoPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.showProgress(fragment.saveButton);
    }
}
