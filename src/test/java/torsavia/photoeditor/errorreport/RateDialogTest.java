/*
 * Robolectric tests of RateDialog shown over SettingActivity, and of the rate prompt reached from
 * the camera. Stars light from 1 up to the tapped one; 4 stars lead to a store review page and 3
 * to a feedback page, and both mark the app rated. The prompt appears on back from the preview
 * once the share count reaches 10. The helpers idle the main looper before each tap so views have
 * a size, and they tell lit stars apart by comparing drawable constant states. The last test
 * covers the single current dialog kept across pause and resume.
 */
package torsavia.photoeditor.errorreport;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.FeedBackActivity;
import torsavia.photoeditor.selfiecamera.camera.fragment.CameraHost;
import torsavia.photoeditor.selfiecamera.camera.fragment.PhotoPreviewFragment;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.settings.SettingActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** RateDialog's stars and its review/feedback split, the rate prompt counters, and DialogHelper's one current dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RateDialogTest {
    /**
     * Star views in order, index 0 for star 1; tapStars takes 1-based star numbers.
     */
    private final int[] stars = {R.id.rate_1_value_1, R.id.rate_1_value_2, R.id.rate_1_value_3, R.id.rate_1_value_4, R.id.rate_1_value_5};

    private SettingActivity host() {
        // visible() attaches the window, so dialogs can show and views get laid out.
        return Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
    }

    private Dialog show(SettingActivity host) {
        new RateDialog(host, new DialogHelper()).show();
        // The Dialog that was just shown is found as ShadowDialog's latest dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static void idle(long ms) {
        // Advances the main looper by that much virtual time, running posted work and animations
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The number of stars lit, after checking that they are stars 1..n. */
    private int lit(Dialog d) {
        // Comparing ConstantState identity tells whether a star shows ic_rate_on, since drawables
        // loaded from the same resource share one constant state.
        Drawable.ConstantState on = d.getContext().getResources().getDrawable(R.drawable.ic_rate_on).getConstantState();
        int n = 0;
        for (int i = 0; i < 5; i++) {
            if (((ImageView) d.findViewById(stars[i])).getDrawable().getConstantState() == on) {
                // Each lit star must be the next in order: with stars 1, 2 and 4 lit, the check
                // fails at star 4 because n is 2 there.
                assertEquals("star " + (i + 1), i, n++);
            }
        }
        return n;
    }

    /** Lays the dialog out, then taps the view, which must be on screen with a height. */
    private static void tap(Dialog d, int id) {
        // 20 ms lets layout run, so the view has a height before the check that a user could reach
        // it.
        idle(20);
        View v = d.findViewById(id);
        assertTrue(v.isShown() && v.getHeight() > 0);
        v.performClick();
    }

    private void tapStars(Dialog d, int... taps) {
        for (int t : taps) {
            tap(d, stars[t - 1]);
        }
    }

    @Test
    public void starsLightUpToTheTappedOneAndEnableRate() {
        Dialog d = show(host());
        View rate = d.findViewById(R.id.rate_rate);
        assertEquals(0, lit(d));
        assertFalse(rate.isEnabled());
        assertEquals(View.VISIBLE, d.findViewById(R.id.rate_finger).getVisibility());
        tapStars(d, 3);
        assertEquals(3, lit(d));
        assertTrue(rate.isEnabled());
        assertEquals(View.GONE, d.findViewById(R.id.rate_finger).getVisibility());
        // Tapping the lit top star again clears all the stars and disables Rate.
        tapStars(d, 3);
        assertEquals(0, lit(d));
        assertFalse(rate.isEnabled());
        tapStars(d, 1);
        assertEquals(1, lit(d));
        assertTrue(rate.isEnabled());
        // Tapping 5 and then 2 leaves 2 lit, because each tap sets the count rather than adding to
        // it.
        tapStars(d, 5, 2);
        assertEquals(2, lit(d));
    }

    @Test
    public void fourStarsGoToTheReviewPageWhichOpensTheStore() {
        SettingActivity host = host();
        Dialog d = show(host);
        tapStars(d, 4);
        tap(d, R.id.rate_rate);
        assertEquals(View.VISIBLE, d.findViewById(R.id.rate_layout_review).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rate_layout_feedback).getVisibility());
        // 250 ms lets the page switch finish; the main buttons and the stars are gone only after
        // it.
        idle(250);
        assertEquals(View.GONE, d.findViewById(R.id.rate_layout_main_buttons).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rate_star_layout).getVisibility());
        assertEquals(host.getString(R.string.rate_very_like), ((TextView) d.findViewById(R.id.rate_main_tip)).getText().toString());
        // The stars are disabled on the review page, so the rating can no longer change.
        assertFalse(d.findViewById(stars[0]).isEnabled());
        // Choosing 4 stars records nothing yet; only the store button marks the app rated.
        assertFalse(AppPreferences.isRated(host));
        tap(d, R.id.rate_review_rate);
        Intent market = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + host.getPackageName(), market.getDataString());
        assertTrue(AppPreferences.isRated(host));
        assertFalse(d.isShowing());
    }

    @Test
    public void threeStarsGoToTheFeedbackPageWhichOpensFeedback() {
        SettingActivity host = host();
        Dialog d = show(host);
        tapStars(d, 3);
        tap(d, R.id.rate_rate);
        assertEquals(View.VISIBLE, d.findViewById(R.id.rate_layout_feedback).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rate_layout_review).getVisibility());
        idle(250);
        assertEquals(View.GONE, d.findViewById(R.id.rate_layout_main_buttons).getVisibility());
        tap(d, R.id.rate_feedback_send);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Sending feedback finishes the host activity as well as opening FeedBackActivity.
        assertTrue(host.isFinishing());
        assertTrue(AppPreferences.isRated(host));
        assertFalse(d.isShowing());
    }

    /** A share counts toward the prompt (10 shares prompt on back from the preview); Cancel counts one share. */
    @Test
    public void ratePromptFollowsTheShareCounters() throws Exception {
        Bitmap frame = CameraHost.loadImage("src/test/resources/frame.png");
        FragmentActivity camera = CameraHost.start(null, frame);
        // 9 shares are stored, so the share below makes 10, the count that prompts.
        AppPreferences.putInt(camera, "ShareTimes", 9);
        AppPreferences.setStickerTip(camera, false); // seen before; while it shows, back waits for it
        CameraHost.click(camera, R.id.camera_shutter, frame);
        // 1.5 s of looper time lets the preview settle before the share.
        CameraHost.run(camera, frame, 1500);
        CameraHost.click(camera, R.id.btn_share, frame);
        assertEquals(10, AppPreferences.getShareTimes(camera));
        // Share opens the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(camera).getNextStartedActivity().getAction());
        // Back on the preview shows the rate dialog, and the preview fragment stays in place.
        camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && d.findViewById(R.id.rate_rate) != null);
        // Each time the prompt is shown it is counted in RateShowedTimes.
        assertEquals(1, AppPreferences.getIntPref(camera, "RateShowedTimes", 0));
        assertTrue(camera.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container) instanceof PhotoPreviewFragment);
        tap(d, R.id.rate_cancel);
        assertFalse(d.isShowing());
        assertEquals(11, AppPreferences.getShareTimes(camera));
    }

    /** BaseActivity keeps one current dialog: a new one replaces the last, pause hides it and resume shows it again. */
    @Test
    public void dialogHelperKeepsOneCurrentDialog() {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup().visible();
        // Two plain dialogs, so the test can watch one replace the other.
        AlertDialog first = new AlertDialog.Builder(c.get()).setMessage("first").create();
        AlertDialog second = new AlertDialog.Builder(c.get()).setMessage("second").create();
        c.get().displayDialog(first);
        assertTrue(first.isShowing());
        c.get().displayDialog(second);
        // Showing the second dialog hides the first.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        c.pause();
        assertFalse(second.isShowing());
        c.resume();
        assertTrue(second.isShowing());
        // A dialog dismissed by hand stays closed across pause and resume, so the helper does not
        // reshow it.
        second.dismiss();
        c.pause().resume();
        assertFalse(second.isShowing());
    }
}
