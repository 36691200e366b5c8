/*
 * Receives the path from a PhotoSaveListener save and passes it to onPhotoSaved, but only while
 * the fragment is added.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.util.Log;

import torsavia.photoeditor.selfiecamera.capture.PhotoSaveListener;

class PhotoSaveCallback implements PhotoSaveListener {
    final CameraPreviewFragment fragment;

    PhotoSaveCallback(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSaved(String path) {
        if(fragment.isAdded()) {
            // A null path means the save failed, so it is logged and the save error is shown.
            if(path == null) {
                Log.d("CameraPreviewFragment", "save photo failed");
                fragment.showSaveError();
            } else {
                fragment.onPhotoSaved(path);
            }
        }
    }
}
