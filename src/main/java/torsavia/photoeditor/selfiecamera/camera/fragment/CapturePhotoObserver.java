/*
 * Receives the Boolean result of a photo save and routes it to the fragment. A true result gives
 * the saved file's absolute path to onPhotoSaved, while false, null or an error shows the save
 * error.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.util.Log;

import torsavia.photoeditor.selfiecamera.capture.CaptureManager;
import torsavia.photoeditor.selfiecamera.data.ImageData;

import java.io.File;

class CapturePhotoObserver extends rx.Subscriber<Boolean> {
    final CameraPreviewFragment fragment;
    final ImageData photo;

    CapturePhotoObserver(CameraPreviewFragment fragment, ImageData imageData){
        this.fragment = fragment;
        this.photo = imageData;
    }

    /**
     * Nothing to do on completion, because every outcome is handled in onNext or onError.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Log.d("CameraPreviewFragment", "Capture Photo failed:" + photo.getName());
        // UI calls are skipped once the fragment is no longer added, since the save can finish
        // after it leaves.
        if(fragment.isAdded()) {
            fragment.showSaveError();
        }
    }

    @Override
    public void onNext(Boolean saved) {
        if(fragment.isAdded()) {
            if(saved != null && saved.booleanValue()) {
                // Rebuilds the path from the photo name through CaptureManager, the same lookup
                // PhotoSaveSubscriber used for the file it wrote.
                File file = CaptureManager.getInstance().getFile(fragment.appContext, photo.getName());
                fragment.onPhotoSaved(file.getAbsolutePath());
            } else {
                Log.d("CameraPreviewFragment", "Capture Photo failed:" + photo.getName());
                fragment.showSaveError();
            }
        }
    }
}
