/*
 * Shared by both buttons of the failed-screen dialog: the positive button is sent to the store
 * page first, then every button finishes the activity it holds.
 */
package torsavia.photoeditor.errorreport;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Both buttons of the error dialog close the screen; Reinstall first opens the app's store page.
 */
class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ErrorDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MarketLauncher.openStorePage(activity, activity.getPackageName());
        }
        // Runs for either button, after the store intent was started, so the screen that failed to
        // load does not stay open behind the store.
        activity.finish();
    }
}
