/*
 * Click handler for the feedback button. It records the rated flag, closes the dialog through the
 * host, starts the feedback screen, which also finishes the current activity, and logs a
 * Rate/Feedback analytics event.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class FeedbackListener implements android.view.View.OnClickListener {
    final RateDialog owner;

    FeedbackListener(RateDialog rateDialog) {
        owner = rateDialog;
    }

    public void onClick(View view) {
        owner.markRated();
        owner.host.dismissDialog();
        owner.openFeedbackActivity(owner.activity);
        AnalyticsTracker.logEvent(owner.activity, "Rate", "Feedback", "");
    }
}
