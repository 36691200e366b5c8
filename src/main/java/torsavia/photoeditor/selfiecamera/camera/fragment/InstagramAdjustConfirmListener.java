/*
 * Handles the dialog's confirm click on the adjust screen. It turns the watermark preference off,
 * makes the adjust item scalable again and then refreshes the watermark. The which argument is
 * ignored.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.content.DialogInterface;

import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

class InstagramAdjustConfirmListener implements DialogInterface.OnClickListener {
    final InstagramAdjustFragment fragment;

    InstagramAdjustConfirmListener(InstagramAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.setWaterMark(fragment.appContext, false);
        fragment.adjustItem.setScalable(true);
        fragment.refreshWatermark();
    }
}
