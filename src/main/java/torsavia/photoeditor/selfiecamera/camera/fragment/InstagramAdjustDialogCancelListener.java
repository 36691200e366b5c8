/*
 * Dialog click listener for the adjust screen whose onClick ignores the click and changes neither
 * the dialog nor the fragment it holds.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.content.DialogInterface;

class InstagramAdjustDialogCancelListener implements DialogInterface.OnClickListener {
    final InstagramAdjustFragment fragment;

    InstagramAdjustDialogCancelListener(InstagramAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
