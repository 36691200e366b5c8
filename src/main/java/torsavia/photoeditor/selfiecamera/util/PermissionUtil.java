/*
 * Static helper that compares the device's SDK_INT with the Marshmallow version code.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.os.Build;

public class PermissionUtil {
    /** Runtime permissions exist from Android 6.0 (API 23). */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
