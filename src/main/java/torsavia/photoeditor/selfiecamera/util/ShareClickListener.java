/*
 * Click handler for the share-elsewhere button in ShareHelper's missing-app dialog; it starts the
 * prepared send intent from the activity.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import torsavia.photoeditor.errorreport.ToastUtil;
import torsavia.photoeditor.selfiecamera.R;

final class ShareClickListener implements View.OnClickListener {
    final Activity activity;
    final Intent intent;
    final Dialog dialog;

    ShareClickListener(Activity activity, Intent intent, Dialog dialog) {
        this.activity = activity;
        this.intent = intent;
        this.dialog = dialog;
    }

    /**
     * A launch failure shows the error toast, and the dialog is dismissed either way.
     */
    @Override
    public void onClick(View v) {
        try {
            this.activity.startActivity(this.intent);
        } catch (Exception e) {
            // The exception itself is dropped, and only the generic error string is shown.
            ToastUtil.show(this.activity, R.string.error_text);
        }
        this.dialog.dismiss();
    }
}
