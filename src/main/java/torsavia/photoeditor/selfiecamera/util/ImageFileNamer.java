/*
 * Shared image file namer, built through NamerHolder from the app context, so
 * AppContextHolder.init must run first. formatName locks the shared TimestampFormatter, so
 * concurrent callers still get distinct names.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.content.Context;
import android.hardware.Camera;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.CameraManager;

public class ImageFileNamer {
    private final TimestampFormatter namer;

    ImageFileNamer(Context context) {
        this.namer = new TimestampFormatter(context.getString(R.string.image_file_name_format));
    }

    /**
     * Adds the device orientation for back cameras and subtracts it for front ones, mod 360; a
     * front sensor at 270 with the device at 90 gives 180. An orientation of -1 returns 0 without
     * a lookup.
     */
    public static int getCameraRotation(int cameraId, int orientation) {
        if (orientation == -1) {
            return 0;
        }
        Camera.CameraInfo info = CameraManager.getInstance().getCameraInfos()[cameraId];
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - orientation + 360) % 360;
        } else {
            result = (info.orientation + orientation) % 360;
        }
        return result;
    }

    public static ImageFileNamer getInstance() {
        return NamerHolder.instance;
    }

    public String formatName(long dateTaken) {
        String name;
        synchronized (this.namer) {
            name = this.namer.format(dateTaken);
        }
        return name;
    }
}
