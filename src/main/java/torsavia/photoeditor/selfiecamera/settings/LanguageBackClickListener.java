/*
 * Click listener that keeps its activity and calls onBackPressed, so the button and the back key
 * take the same path.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;

/**
 * The language screen's back button, which returns to settings as the back key does.
 */
class LanguageBackClickListener implements View.OnClickListener {
    final LanguageSettingActivity parent;

    LanguageBackClickListener(LanguageSettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // That override starts SettingActivity and finishes the language screen.
        parent.onBackPressed();
    }
}
