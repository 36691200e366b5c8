/*
 * Logs an analytics event and calls SettingActivity.rate when its row is tapped. The action is
 * passed as "Touch" and the label as "Rate".
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

 class RateItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity parent;

    RateItemClickListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AnalyticsTracker.logEventWithValue(parent, "Settings", "Touch", "Rate", 0L);
        parent.rate();
    }

}
