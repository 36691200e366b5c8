/*
 * Puts a non-cancelable dialog over an activity whose layout could not be loaded, with both
 * buttons handled by ErrorDialogClickListener. If even the dialog cannot be shown, the activity is
 * finished directly.
 */
package torsavia.photoeditor.errorreport;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Shown when a screen's layout failed to inflate: the install is likely broken, so it offers a
 * reinstall from the store and closes the screen. Built without resources, which may be what failed.
 */
public class ErrorViewHelper {
    private final Activity activity;

    public ErrorViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void showError() {
        // Returns early when there is no activity or it is already finishing, since there is
        // nothing to attach the dialog to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            new AlertDialog.Builder(activity)
                    .setMessage("This screen could not be loaded. Please reinstall the app.")
                    .setPositiveButton("Reinstall", new ErrorDialogClickListener(activity))
                    .setNegativeButton("Close", new ErrorDialogClickListener(activity))
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            // Any failure to build or show the dialog still ends the screen, so the user is not
            // left on the activity that failed.
            e.printStackTrace();
            activity.finish();
        }
    }
}
