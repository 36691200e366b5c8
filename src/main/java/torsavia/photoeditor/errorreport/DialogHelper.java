/*
 * Owns at most one dialog. track installs and shows it, pause and resume hide and re-show it, and
 * dismissDialog drops it.
 */
package torsavia.photoeditor.errorreport;

import android.app.Dialog;

/**
 * Keeps one current dialog: a new one replaces (dismisses) the previous. A dialog showing when
 * the screen pauses is hidden and shown again on resume.
 */
public class DialogHelper {
    private Dialog current;
    private boolean hidden;

    public void track(Dialog dialog) {
        // Tracking the same dialog again keeps it and only shows it if it is not already showing.
        if (current != null && current != dialog) {
            dismissDialog();
        }
        current = dialog;
        hidden = false;
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss threw, so a failed dismiss never leaves a stale reference.
        current = null;
        hidden = false;
    }

    public boolean isDialogShowing() {
        return current != null && current.isShowing();
    }

    public void pause() {
        if (isDialogShowing()) {
            current.hide();
            // hidden records that pause hid the dialog, so resume re-shows only a dialog that was
            // showing when paused.
            hidden = true;
        }
    }

    public void resume() {
        if (hidden && current != null) {
            hidden = false;
            try {
                current.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
