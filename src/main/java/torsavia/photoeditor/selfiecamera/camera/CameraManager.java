/*
 * Process-wide singleton over the legacy Camera API: it lists the cameras, finds the front one and
 * holds at most one open CameraWrapper, releasing it before any new open. currentCameraId keeps
 * the last successfully opened id, even after release.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.hardware.Camera;

/**
 * Opens one camera at a time and remembers which id is open.
 */
public class CameraManager {
    private static final CameraManager instance = new CameraManager();
    private CameraWrapper wrapper;
    /**
     * Stays -1 until the first successful open; release does not reset it.
     */
    private int currentCameraId = -1;

    public static CameraManager getInstance() {
        return instance;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera.CameraInfo[] getCameraInfos() {
        // One CameraInfo per id; ids run from 0 to count minus 1, so the array index is the camera
        // id.
        Camera.CameraInfo[] infos = new Camera.CameraInfo[getNumberOfCameras()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, infos[i]);
        }
        return infos;
    }

    public int getCurrentCameraId() {
        return currentCameraId;
    }

    /**
     * Returns -1 when no camera faces the front.
     */
    public int getFrontCameraId() {
        Camera.CameraInfo[] infos = getCameraInfos();
        // Example: with back camera 0 and front camera 1 the loop returns 1; when several cameras
        // face the front, the lowest id wins.
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    public boolean canSwitchCamera() {
        return getNumberOfCameras() > 1;
    }

    /**
     * Releases any camera still open before opening cameraId.
     */
    public CameraWrapper open(int cameraId) throws CameraException {
        // Releasing first matters because the legacy API lets only one client hold a camera at a
        // time.
        release();
        try {
            wrapper = new CameraWrapper(Camera.open(cameraId));
        } catch (RuntimeException e) {
            // Camera.open reports failure as a RuntimeException, rethrown here as a checked
            // CameraException; wrapper stays null and currentCameraId keeps its old value.
            throw new CameraException(e);
        }
        currentCameraId = cameraId;
        return wrapper;
    }

    public void release() {
        if (wrapper != null) {
            Camera camera = wrapper.getCamera();
            // The field is cleared before the calls, so a failure in them does not leave a
            // released camera reachable through the manager.
            wrapper = null;
            // The frame callback is removed before stopping, so no preview frame is delivered for
            // a camera being released.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
        }
    }
}
