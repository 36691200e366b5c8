/*
 * Logs a Share analytics event when its settings row is tapped, then calls SettingActivity.share;
 * the tapped position and id are not used.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class ShareItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity parent;

    ShareItemClickListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AnalyticsTracker.logEventWithValue(parent, "Settings", "Share", "Touch", 0L);
        parent.share();
    }
}
