/*
 * Drives the feedback screen on its own through its public controls. The Send button is enabled
 * only while the text is non-empty. Attach starts an image pick, and the returned picture appears
 * as a thumbnail. Send then opens a chooser around a send intent that carries both the text and
 * the picked picture.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import torsavia.photoeditor.selfiecamera.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The feedback screen as settings opens it: Send follows the text, attach shows a thumbnail, Send shares both. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackScreenTest {
    @Test
    public void sendFollowsTheTextAndSharesTextWithAttachment() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().visible().get();
        View send = feedback.findViewById(R.id.feedback_send);
        EditText text = feedback.findViewById(R.id.feedback_text);
        // Empty text disables Send, and clearing the text after typing disables it again.
        assertFalse(send.isEnabled());
        text.setText("Nice app");
        assertTrue(send.isEnabled());
        text.setText("");
        assertFalse(send.isEnabled());

        feedback.findViewById(R.id.feedback_attach).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        // Attach must ask for any image type from the shared external media store and expect a
        // result.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // A real 64×48 red JPEG is written to the cache dir, so the screen gets a readable image
        // behind the returned URI.
        File photo = new File(feedback.getCacheDir(), "shot.jpg");
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.fromFile(photo);
        // Delivers the pick result to the same request the screen started, the way the picker app
        // would.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ImageView thumb = feedback.findViewById(R.id.feedback_thumbnail);
        // Up to 50 rounds of 50 ms sleep plus a drain of the main looper, about 2.5 s, give work
        // off the main thread time to post the thumbnail.
        for (int i = 0; i < 50 && thumb.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertNotNull(thumb.getDrawable());

        text.setText("Please add a timer");
        send.performClick();
        // The chooser wraps the send intent, so the text and the stream are read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Please add a timer", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(uri, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
