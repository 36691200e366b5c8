/*
 * Opens the language settings screen from a settings row. It logs an analytics event, starts
 * LanguageSettingActivity and finishes SettingActivity, which removes it from the back stack.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class LanguageOpenItemListener implements AdapterView.OnItemClickListener {
    final SettingActivity parent;

    LanguageOpenItemListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AnalyticsTracker.logEventWithValue(parent, "Settings", "Language & translate", "Touch", 0L);
        Intent intent = new Intent(parent, LanguageSettingActivity.class);
        parent.startActivity(intent);
        parent.finish();
    }
}
