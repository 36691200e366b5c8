/*
 * Holds the Camera opened by CameraManager and forwards the few calls callers need, with getCamera
 * for anything else; only this package can create one.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.hardware.Camera;

/**
 * The open camera handed out by CameraManager.
 */
public class CameraWrapper {
    private final Camera camera;

    CameraWrapper(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    /**
     * Camera parameters read through getParameters are a copy, and changes to them take effect
     * only when passed back here.
     */
    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void stopPreview() {
        camera.stopPreview();
    }
}
