/*
 * Sensor callback owned by OrientationManager. Each reading is snapped by AndroidUtils.snapAngle
 * against the stored value, and a changed result is written into the manager's package-private
 * deviceOrientation and logged.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import com.ixvovia.photogrid.helper.AndroidUtils;

class OrientationListener extends OrientationEventListener {
    final OrientationManager manager;

    OrientationListener(OrientationManager manager, Context context, int rate) {
        super(context, rate);
        this.manager = manager;

    }

    @Override
    public void onOrientationChanged(int orientation) {
        // An unknown reading, such as a device lying flat, is treated as 0 before snapping.
        if (orientation == ORIENTATION_UNKNOWN) {
            orientation = 0;
        }
        int newOrientation = AndroidUtils.snapAngle(orientation, this.manager.deviceOrientation);
        if (this.manager.deviceOrientation != newOrientation) {
            this.manager.deviceOrientation = newOrientation;
            Log.e("OrientationManager", "mDeviceOrientation=" + this.manager.deviceOrientation);
        }
    }
}
