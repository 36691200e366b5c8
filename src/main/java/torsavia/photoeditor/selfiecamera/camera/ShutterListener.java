/*
 * Shutter callback that does nothing when fired; CameraEngine creates one and keeps it in a field.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {
    final CameraEngine engine;

    ShutterListener(CameraEngine cameraEngine) {
        this.engine = cameraEngine;
    }

    @Override
    public void onShutter() {
    }
}
