/*
 * Screen where the user writes feedback and may attach one picture, then sends both by mail
 * through the base activity's shareFiles. Send starts disabled; FeedbackTextWatcher gets this
 * activity, and picking an image enables Send. A pick stores its Uri, resolves a file path and a
 * mime type from it, and decodes a thumbnail on a new thread. Back always goes to the camera
 * screen rather than to whatever came before.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.common.BaseActivity;

import java.util.ArrayList;

/**
 * Feedback form: a text, an optional image attachment shown as a thumbnail, and Send, which hands
 * both to a mail app.
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * The attached image's Uri, or null when there is none.
     */
    Uri attachment;
    /**
     * Package-visible like attachment, so the helper classes given this activity can reach it.
     */
    ImageView thumbnailView;
    private EditText textView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_feedback);
        if (viewFailed) {
            return;
        }
        textView = (EditText) findViewById(R.id.feedback_text);
        thumbnailView = (ImageView) findViewById(R.id.feedback_thumbnail);
        textView.addTextChangedListener(new FeedbackTextWatcher(this));
        FeedbackButtonClickListener listener = new FeedbackButtonClickListener(this);
        findViewById(R.id.feedback_back).setOnClickListener(listener);
        findViewById(R.id.feedback_attach).setOnClickListener(listener);
        findViewById(R.id.feedback_send).setOnClickListener(listener);
        setSendEnabled(false);
    }

    void onButtonClick(int id) {
        if (id == R.id.feedback_back) {
            onBackPressed();
        } else if (id == R.id.feedback_attach) {
            // 10 must match the request code checked in onActivityResult.
            pickMedia(10);
        } else if (id == R.id.feedback_send) {
            send();
        }
    }

    void setSendEnabled(boolean enabled) {
        findViewById(R.id.feedback_send).setEnabled(enabled);
    }

    private void send() {
        // The list stays empty when nothing is attached, so the mail carries only the text.
        ArrayList<Uri> uris = new ArrayList<>();
        if (attachment != null) {
            uris.add(attachment);
        }
        shareFiles(this, textView.getText().toString(), uris);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and results without a Uri, so any earlier
        // attachment is kept.
        if (requestCode != 10 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        attachment = data.getData();
        // Send is enabled as soon as an image is attached, even with no text typed.
        setSendEnabled(true);
        // For a file Uri this path is used as it is; content Uris are resolved through the media
        // DATA column below.
        String path = attachment.getPath();
        String mimeType = getContentResolver().getType(attachment);
        if ("content".equals(attachment.getScheme())) {
            Cursor cursor = null;
            try {
                // A failing query is only logged, and the Uri's own path is kept.
                cursor = getContentResolver().query(attachment, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // Closed in finally so the cursor is released even when getString throws.
                    cursor.close();
                }
            }
        }
        // Example: a path ending in photo.jpg with no type from the resolver is treated as
        // image/jpeg; other extensions keep a null type.
        if (mimeType == null && path != null && (path.endsWith(".jpg") || path.endsWith(".jpeg"))) {
            mimeType = "image/jpeg";
        }
        // The thumbnail is decoded on its own thread so the result handler does not block the UI.
        new Thread(new ThumbnailTask(this, mimeType, path)).start();
    }

    @Override
    public void onBackPressed() {
        // Starts the camera screen and finishes this one instead of popping back to the previous
        // screen.
        startActivity(new Intent(this, CameraActivity.class));
        finish();
    }
}
