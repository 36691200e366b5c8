/*
 * Handles a tap on the watermark settings row. It logs an analytics event, inverts the stored
 * watermark flag and has SettingActivity rebuild its list.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

 class WaterMarkItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity parent;

    WaterMarkItemClickListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AnalyticsTracker.logEventWithValue(parent, "Settings", "WaterMark", "Touch", 0L);
        AppPreferences.setWaterMark(parent, !AppPreferences.getWaterMark(parent));
        // The refresh comes after the write, so the switch redraws showing the value just stored.
        parent.refreshList();
        }
}
