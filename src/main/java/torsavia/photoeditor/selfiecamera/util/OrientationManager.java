/*
 * Tracks device orientation for the whole process. Its listener is built from AppContextHolder's
 * context, so init must come before first use, and it updates deviceOrientation, which
 * getDeviceOrientation reads. startListening enables updates only when the sensor can detect
 * orientation, and stopListening disables them.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class OrientationManager {
    private final String tag = "OrientationManager";
    int deviceOrientation = 0;
    private OrientationEventListener listener;

    OrientationManager() {
        this.listener = new OrientationListener(this, AppContextHolder.getInstance().getAppContext(), SensorManager.SENSOR_DELAY_UI);
    }

    public static OrientationManager getInstance() {
        return OrientationManagerHolder.instance;
    }


    public void startListening() {
        if (this.listener.canDetectOrientation()) {
            this.listener.enable();
        } else {
            this.listener.disable();
        }
    }

    public void stopListening() {
        if (this.listener != null) {
            this.listener.disable();
        }
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }
}
