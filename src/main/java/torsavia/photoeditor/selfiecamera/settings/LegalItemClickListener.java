/*
 * Logs an analytics event and opens the legal page through SettingActivity.showLegal when its row
 * is tapped. The action is passed as "Touch" and the label as "Legal".
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class LegalItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity parent;

    LegalItemClickListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AnalyticsTracker.logEventWithValue(parent, "Settings", "Touch", "Legal", 0L);
        parent.showLegal();
    }
}
