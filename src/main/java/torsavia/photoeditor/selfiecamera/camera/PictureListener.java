/*
 * Picture callback that ignores the data it receives; CameraEngine creates one and keeps it in a
 * field.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.hardware.Camera;

class PictureListener implements Camera.PictureCallback {
    final CameraEngine engine;

    PictureListener(CameraEngine cameraEngine) {
        this.engine = cameraEngine;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
