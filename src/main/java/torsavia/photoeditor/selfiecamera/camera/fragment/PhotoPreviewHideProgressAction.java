package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Hides the progress that the matching show action put on the same button.
 */
class PhotoPreviewHideProgressAction implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewHideProgressAction(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.hideProgress(fragment.instagramButton);
    }
}
