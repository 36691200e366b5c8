/*
 * Handles a tap on a settings row by logging a HighResolution analytics event and inverting the
 * stored high-resolution flag. SettingActivity then refreshes its list so the row redraws.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

 class AutoSaveToggleItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity parent;

    AutoSaveToggleItemClickListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AnalyticsTracker.logEventWithValue(parent, "Settings", "HighResolution", "Touch", 0L);
        AppPreferences.setHighResolution(parent, !AppPreferences.getHighResolution(parent));
        // The refresh runs after the write, so the redrawn row reads the value that was just
        // stored.
        parent.refreshList();
    }
}
