/*
 * Receives the JPEG from CameraEngine.capturePhoto. It restarts the preview, which Android stops
 * after a capture, then hands the bytes and the engine's camera wrapper to the PhotoCallback; a
 * failed restart is printed and delivery still happens.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.hardware.Camera;

class PhotoCaptureCallback implements Camera.PictureCallback {
    final CameraEngine engine;
    final PhotoCallback callback;

    PhotoCaptureCallback(CameraEngine cameraEngine, PhotoCallback photoCallback) {
        this.engine = cameraEngine;
        this.callback = photoCallback;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            this.engine.cameraWrapper.getCamera().startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.callback.onPhotoTaken(data, this.engine.cameraWrapper);
    }
}
