/*
 * Handles a tap on the mirror-mode settings row. It logs an analytics event, inverts the stored
 * mirror-mode flag and has SettingActivity rebuild its list.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

 class MirrorModeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity parent;

    MirrorModeItemClickListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AnalyticsTracker.logEventWithValue(parent, "Settings", "MirrorMode", "Touch", 0L);
        AppPreferences.setMirrorMode(parent, !AppPreferences.getMirrorMode(parent));
        // The list refresh follows the write, so the switch redraws with the new value.
        parent.refreshList();
    }
}
