package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Like PreviewRefreshAction, but passes the save button to access$4100.
 */
class PreviewSyncAction implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PreviewSyncAction(PhotoPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a() {
        PhotoPreviewFragment.access$4100(fragment, fragment.saveButton);
    }
}
