package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Action that passes the save button to PhotoPreviewFragment.access$3700.
 */
class PreviewRefreshAction implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PreviewRefreshAction(PhotoPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a() {
        PhotoPreviewFragment.access$3700(fragment, fragment.saveButton);
    }
}
