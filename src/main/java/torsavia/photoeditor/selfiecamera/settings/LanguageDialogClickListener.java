/*
 * Applies the language picked in a dialog. The chosen index is stored under the "Language"
 * preference and applied through AppInitializer. The language screen is then relaunched and the
 * current one finished, so its text is rebuilt.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.content.DialogInterface;
import android.content.Intent;

import torsavia.photoeditor.errorreport.AppInitializer;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

class LanguageDialogClickListener implements DialogInterface.OnClickListener {

    final LanguageSettingActivity parent;

    LanguageDialogClickListener(LanguageSettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The index of the tapped dialog entry is stored as is, with no mapping.
        AppPreferences.putInt(parent, "Language", which);
        AppInitializer.setLanguage(parent, which);
        // Restart the screen so the new language takes effect
        Intent intent = new Intent(parent, LanguageSettingActivity.class);
        parent.startActivity(intent);
        parent.finish();
    }

}
