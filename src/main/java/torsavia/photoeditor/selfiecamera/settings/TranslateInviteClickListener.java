/*
 * Positive-button handler for the translate invite dialog built in
 * LanguageSettingActivity.initLayout.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.content.DialogInterface;

/**
 * The translation invite's mail button.
 */
class TranslateInviteClickListener implements DialogInterface.OnClickListener {
    final LanguageSettingActivity parent;

    TranslateInviteClickListener(LanguageSettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored because the dialog attaches this listener only to its
        // positive button; mailTranslators handles a missing mail app.
        parent.mailTranslators();
    }
}
