/*
 * Handles a tap on an auto-save settings row. It logs an analytics event, inverts the stored
 * auto-save flag and asks the owning SettingActivity to rebuild its list so the row shows the new
 * state.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

 class AutoSaveItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity parent;

    AutoSaveItemClickListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AnalyticsTracker.logEventWithValue(parent, "Settings", "AutoSave", "Touch", 0L);
        // The stored value is read and then written back inverted, so each tap flips it; for
        // example, false becomes true.
        AppPreferences.setAutoSave(parent, !AppPreferences.getAutoSave(parent));
        parent.refreshList();
    }
}
