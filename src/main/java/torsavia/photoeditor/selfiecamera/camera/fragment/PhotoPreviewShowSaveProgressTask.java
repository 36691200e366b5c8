package torsavia.photoeditor.selfiecamera.camera.fragment;

import c.d_2;

/**
 * Shows save progress and emits true only while the fragment is added.
 */
class PhotoPreviewShowSaveProgressTask implements d_2<Boolean> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShowSaveProgressTask(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c.k<? super Boolean> subscriber) {
        if (fragment.isAdded()) {
            fragment.showProgress(fragment.saveButton);
            subscriber.a(true);
            subscriber.b_();
        }
    }
}
