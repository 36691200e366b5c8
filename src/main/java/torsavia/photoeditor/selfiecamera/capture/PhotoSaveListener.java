/*
 * Callback with a single method that receives the saved file's absolute path.
 */
package torsavia.photoeditor.selfiecamera.capture;

/**
 * Told, on the main thread, where CaptureManager saved a photo; null when the save failed.
 */
public interface PhotoSaveListener {
    void onSaved(String path);
}
