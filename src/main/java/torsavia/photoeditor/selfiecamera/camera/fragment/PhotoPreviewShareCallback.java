/*
 * Ends the save started from the confirm button by mapping its three outcomes onto the preview
 * fragment.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.net.Uri;

import torsavia.photoeditor.selfiecamera.camera.ProcessCallback;

/**
 * Each outcome hides the confirm progress and clears savePhotoTask. Failure returns to the camera
 * and success finishes the activity.
 */
class PhotoPreviewShareCallback implements ProcessCallback {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShareCallback(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed() {
        fragment.hideProgress(fragment.confirmButton);
        fragment.savePhotoTask = null;
        fragment.returnToCamera();
    }

    @Override
    public void onSuccess(Uri uri) {
        fragment.hideProgress(fragment.confirmButton);
        fragment.savePhotoTask = null;
        // getActivity returns null once the fragment is detached, and then no activity is
        // finished.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onCancelled() {
        // Cancelling keeps the user on the preview screen: it neither returns to the camera nor
        // finishes the activity.
        fragment.hideProgress(fragment.confirmButton);
        fragment.savePhotoTask = null;
    }
}
