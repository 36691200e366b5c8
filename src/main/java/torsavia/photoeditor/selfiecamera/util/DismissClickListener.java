/*
 * Click listener that only dismisses its dialog; ShareHelper uses it for the cancel button.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
