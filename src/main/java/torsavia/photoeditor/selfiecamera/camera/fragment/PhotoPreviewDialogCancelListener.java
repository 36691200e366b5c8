/*
 * Dialog listener for the preview screen whose onClick is empty, so the click changes nothing in
 * the fragment it holds.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.content.DialogInterface;

class PhotoPreviewDialogCancelListener implements DialogInterface.OnClickListener {
    final PhotoPreviewFragment fragment;

    PhotoPreviewDialogCancelListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
