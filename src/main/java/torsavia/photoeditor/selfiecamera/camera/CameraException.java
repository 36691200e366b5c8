/*
 * Checked wrapper that CameraManager.open throws around the runtime error of a failed open.
 */
package torsavia.photoeditor.selfiecamera.camera;

/**
 * Thrown when a camera cannot be opened.
 */
public class CameraException extends Exception {
    public CameraException(Throwable cause) {
        super(cause);
    }
}
