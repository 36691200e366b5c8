package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Shows progress on the share button until the hide action runs.
 */
class PhotoPreviewShowLoadingAction implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShowLoadingAction(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.showProgress(fragment.shareButton);
    }
}
