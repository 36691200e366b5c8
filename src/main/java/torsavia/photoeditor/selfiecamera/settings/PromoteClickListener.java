/*
 * Opens a promoted app's market page when its view is clicked. It sets the static
 * SettingActivity.promoteClicked flag first and then logs a Promote analytics event.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;

import com.cc.promote.model.PromoteApp;

import torsavia.photoeditor.errorreport.MarketLauncher;
import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class PromoteClickListener implements View.OnClickListener {

    final PromoteApp promotion;
    final SettingActivity parent;

    PromoteClickListener(SettingActivity parent, PromoteApp promotion) {
        this.parent = parent;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View v) {
        // This is a static field, so the value outlives this listener and the activity instance.
        SettingActivity.promoteClicked = true;
        MarketLauncher.openMarket(parent, promotion.packageName);
        // The promoted app's name is the label.
        AnalyticsTracker.logEventWithValue(parent, "Settings", "Promote", promotion.name, 0L);
    }
}
