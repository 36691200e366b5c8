/*
 * Comparator that findBestPreviewSize uses to sort the supported preview sizes in place. Equal
 * width and height compare as 0, so 640x480 sorts before 640x720 and 800x480; the engine field is
 * not read by compare.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.hardware.Camera;

import java.util.Comparator;

class SizeComparator implements Comparator<Camera.Size> {
    final CameraEngine engine;

    SizeComparator(CameraEngine cameraEngine) {
        this.engine = cameraEngine;
    }

    // Orders sizes by width, then by height, ascending
    @Override
    public int compare(Camera.Size first, Camera.Size second) {
        int result = 1;

        if (first.width <= second.width) {
            if (first.width < second.width) {
                result = -1;
            } else if (first.height <= second.height) {
                result = first.height < second.height ? -1 : 0;
            }
        }
        return result;
    }
}
