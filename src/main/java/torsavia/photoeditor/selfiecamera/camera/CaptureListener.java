/*
 * Empty interface; CameraEngine keeps a field of this type that starts as null.
 */
package torsavia.photoeditor.selfiecamera.camera;

public interface CaptureListener {}
