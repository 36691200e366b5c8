/*
 * Dismiss callback that drops the fragment's stickerTip reference once the tip is dismissed,
 * leaving the field null until it is set again.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import torsavia.photoeditor.selfiecamera.ui.DismissCallback;

class PhotoPreviewClearListener implements DismissCallback {
    final PhotoPreviewFragment fragment;

    PhotoPreviewClearListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void invoke() {
        fragment.stickerTip = null;
    }
}
