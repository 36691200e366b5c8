package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Hides the share button progress shown by the matching show action.
 */
class PhotoPreviewHideLoadingAction implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewHideLoadingAction(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.hideProgress(fragment.shareButton);
    }
}
