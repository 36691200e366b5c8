/*
 * Routes taps on the language settings list by row position, logging an analytics event for each
 * known row before acting on it.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class LanguageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final LanguageSettingActivity parent;

    LanguageItemClickListener(LanguageSettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions match the order LanguageListAdapter builds: 0 opens the language picker, 1
        // shows the translate invite dialog and 2 shows thanks. Any other position does nothing.
        switch (position) {
            case 0:
                AnalyticsTracker.logEventWithValue(parent, "Settings", "Change Language", "Touch", 0L);
                parent.showLanguageDialog();
                break;
            case 1:
                AnalyticsTracker.logEventWithValue(parent, "Settings", "Help translate", "Touch", 0L);
                parent.translateInviteDialog.show();
                break;
            case 2:
                AnalyticsTracker.logEventWithValue(parent, "Settings", "Thanks", "Touch", 0L);
                parent.showThanks();
                break;
            default:
        }
    }
}
