package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.Subscriber;

/**
 * Only onCompleted acts. It clears the pending save flag, updates the icon, then notifies the fragment.
 */
class PhotoPreviewCompletionObserver extends Subscriber<Boolean> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewCompletionObserver(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Boolean success) {

    }

    @Override
    public void onCompleted() {
        fragment.session.getAutoSaveState().setAnimateStage(false);
        fragment.updateSaveButtonIcon();
        fragment.onSaveCheckFinished();
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
