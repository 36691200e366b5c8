/*
 * Logs a Feedback analytics event when its settings row is tapped, then hands off to
 * SettingActivity.sendFeedback; the row position and id are ignored.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class FeedbackItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity parent;

    FeedbackItemClickListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AnalyticsTracker.logEventWithValue(parent, "Settings", "Feedback", "Touch", 0L);
        parent.sendFeedback();
    }
}
