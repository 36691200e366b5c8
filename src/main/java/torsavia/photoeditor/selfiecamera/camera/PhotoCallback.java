/*
 * A single-method callback; the wrapper comes with the bytes so the receiver knows which open
 * camera produced them.
 */
package torsavia.photoeditor.selfiecamera.camera;

/**
 * Receives the JPEG bytes of a photo taken by CameraEngine.capturePhoto.
 */
public interface PhotoCallback {
    void onPhotoTaken(byte[] data, CameraWrapper wrapper);
}
