package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.util.Log;

import torsavia.photoeditor.selfiecamera.capture.PhotoSaveListener;

class PhotoSaveCallback implements PhotoSaveListener {
    final CameraPreviewFragment fragment;

    PhotoSaveCallback(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSaved(String s) {
        // A result that arrives after the fragment is detached is dropped. A null path means the
        // save failed.
        if(fragment.isAdded()) {
            if(s == null) {
                Log.d("CameraPreviewFragment", "save photo failed");
                fragment.showSaveError();
            } else {
                fragment.onPhotoSaved(s);
            }
        }
    }
}
