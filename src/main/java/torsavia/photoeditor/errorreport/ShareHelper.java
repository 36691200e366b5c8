/*
 * Builds one share intent whose action, type and stream extra depend on how many Uris are
 * attached. It fills in the log mail recipient and the app-name subject, then starts it through a
 * chooser.
 */
package torsavia.photoeditor.errorreport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import torsavia.photoeditor.selfiecamera.R;

import java.util.ArrayList;

/**
 * Sends a text with any number of files (feedback) through the chooser, addressed to the log mail.
 */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(String text, ArrayList<Uri> uris) {
        // A null list counts as no attachments.
        int count = uris == null ? 0 : uris.size();
        // Example: 0 or 1 Uri gives ACTION_SEND and 2 or more give ACTION_SEND_MULTIPLE, since
        // SEND carries only one stream.
        Intent intent = new Intent(count > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType(count == 0 ? "text/plain" : "*/*");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.log_mail_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (count == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else if (count > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
        } catch (Exception e) {
            // A missing handler or any other start failure is only logged.
            e.printStackTrace();
        }
    }
}
