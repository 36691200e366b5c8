/*
 * Static checks on the device: whether a package is installed, whether a service is running, the
 * screen size class, plus a helper that toggles a view's visibility.
 */
package torsavia.photoeditor.errorreport;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;

public class AppInstallChecker {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 suffice because only the package's existence matters; a missing package
            // throws and gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; matching uses the fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        // A masked size class of LARGE or XLARGE counts as a tablet; NORMAL and SMALL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Shows the prompt view when the prompt is enabled, hides it otherwise.
     */
    public static void setPromptVisible(View promptView, boolean enabled) {
        // GONE rather than INVISIBLE, so a hidden prompt takes up no layout space.
        promptView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
