/*
 * Sends the user from a dialog's OK button to the system app details screen for one fixed package,
 * built as an ACTION_APPLICATION_DETAILS_SETTINGS intent.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens Instagram's app details settings, where the user can grant it storage access.
 */
class PhotoPreviewPermissionOkListener implements DialogInterface.OnClickListener {
    final PhotoPreviewFragment fragment;

    PhotoPreviewPermissionOkListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The intent is started through the fragment's activity field; the Uri has the form
        // package:<name>, which is how the details screen picks the app to show.
        fragment.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", "com.instagram.android", null)));
    }
}
