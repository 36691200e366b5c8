package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Only b_ acts. It clears the pending save flag, updates the icon, then notifies the fragment.
 */
class PhotoPreviewCompletionObserver extends c.k<Boolean> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewCompletionObserver(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Boolean success) {

    }

    @Override
    public void b_() {
        fragment.session.getSaveState().setPending(false);
        fragment.updateSaveButtonIcon();
        fragment.onSaveCheckFinished();
    }

    @Override
    public void a(Throwable throwable) {

    }
}
