/*
 * One listener shared by the feedback screen's buttons; it passes on only the clicked view's id,
 * and the activity chooses the action.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.view.View;

/**
 * Back, attach and send on the feedback screen; the screen tells them apart by view id.
 */
class FeedbackButtonClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedbackButtonClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClick(v.getId());
    }
}
