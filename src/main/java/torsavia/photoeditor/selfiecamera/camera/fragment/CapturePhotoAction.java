/*
 * An rx Action0 that binds one fragment and one ImageData when built, so a photo capture can be
 * handed to a scheduler and later run with no arguments.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import torsavia.photoeditor.selfiecamera.data.ImageData;

/**
 * Passes its fixed ImageData to CameraPreviewFragment.capturePhoto when run.
 */
class CapturePhotoAction implements rx.functions.Action0 {
    final CameraPreviewFragment fragment;
    final ImageData photo;

    CapturePhotoAction(CameraPreviewFragment fragment, ImageData imageData){
        this.fragment = fragment;
        this.photo = imageData;
    }

    @Override
    public void call() {
        fragment.capturePhoto(photo);
    }
}
