/*
 * Handles the rating dialog's submit button: it reads the owner's current star count, opens a
 * follow-up page, then schedules the star row's removal.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

/**
 * 4 or 5 stars lead to the store review page, fewer to the feedback page. Once the slides have
 * run, message 1 hides the star buttons.
 */
class RateButtonListener implements android.view.View.OnClickListener {
    final RateDialog owner;

    RateButtonListener(RateDialog dialog) {
        owner = dialog;
    }

    public void onClick(View view) {
        if (owner.rating >= 4) {
            owner.showReviewPage();
        } else {
            owner.showFeedbackPage();
        }
        // Delayed by animDuration so message 1 arrives only after the page transition has played.
        owner.handler.sendEmptyMessageDelayed(1, owner.animDuration);
    }
}
