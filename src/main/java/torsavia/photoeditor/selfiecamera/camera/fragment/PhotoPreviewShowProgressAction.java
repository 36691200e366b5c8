package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Shows progress on the same button the matching hide action clears.
 */
class PhotoPreviewShowProgressAction implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShowProgressAction(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.showProgress(fragment.instagramButton);
    }
}
