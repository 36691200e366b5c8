/*
 * Keeps the feedback screen's send control in step with its text field: after each edit, sending
 * is enabled when the text is non-empty or the activity holds an attachment.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedbackTextWatcher(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String content = text.toString();
        boolean sendEnabled = false;
        if (content != null) {
            // Sending is allowed once there is text or an attachment
            if (!TextUtils.isEmpty(content) || this.activity.attachment != null) {
                sendEnabled = true;
            }
            // Runs on every change, so clearing all text with no attachment disables sending
            // again.
            this.activity.setSendEnabled(sendEnabled);
        }
    }
}
