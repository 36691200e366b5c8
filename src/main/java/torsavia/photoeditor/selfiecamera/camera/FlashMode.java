/*
 * Flash settings that CameraEngine maps to and from the Camera.Parameters flash mode strings.
 */
package torsavia.photoeditor.selfiecamera.camera;

public enum FlashMode
{
  OFF,  AUTO,  ON,  REDEYE;
}
