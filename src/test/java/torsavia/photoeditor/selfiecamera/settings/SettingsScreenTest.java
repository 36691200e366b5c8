/*
 * Drives the settings screens as a user would under Robolectric. The first test starts from the
 * camera screen and taps every settings row, checking the stored preferences, the switch states,
 * the rate dialog and the feedback, share and legal screens. It then goes back to the camera to
 * check that the watermark switch affects the next photo. The second test walks the language
 * screen: the translate invite, the thanks page, and a language pick that stores the choice,
 * changes the locale and restarts the screen. Screens are chained with open, which builds each new
 * activity from the intent the previous one started, so every step depends on the previous step
 * having started exactly that activity.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.CameraActivity;
import torsavia.photoeditor.selfiecamera.camera.FeedBackActivity;
import torsavia.photoeditor.selfiecamera.camera.fragment.CameraHost;
import torsavia.photoeditor.selfiecamera.camera.fragment.PhotoPreviewFragment;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import com.ixvovia.photogrid.shotitem.ItemManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, language, legal and thanks screens, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsScreenTest {
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Takes the oldest started intent not yet read, so if an earlier start was never read, the
        // class check fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The activity is built from the same intent so its extras reach onCreate; visible()
        // attaches the window so views can be clicked.
        T a = Robolectric.buildActivity(cls, next).setup().visible().get();
        // Runs whatever the startup posted to the main looper, so the asserts see the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void tap(ListView list, int position) {
        // getChildAt counts from the first visible row, so it matches the adapter position only
        // while the list has not scrolled; the id passed is simply the position.
        list.performItemClick(list.getChildAt(position), position, position);
        // Drains posted work such as dialogs being shown or activities being started before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsFromCameraSwitchesPrefsAndOpensEachRow() throws Exception {
        Bitmap frame = CameraHost.loadImage("src/test/resources/frame.png");
        FragmentActivity camera = CameraHost.start(null, frame);
        CameraHost.click(camera, R.id.camera_settings, frame);
        // The camera screen finishes itself when it opens settings, which is why the test starts
        // it again from settings later on.
        assertTrue(camera.isFinishing());
        SettingActivity settings = open(camera, SettingActivity.class);
        ListView list = settings.findViewById(R.id.setting_list);
        // Eleven rows: 0 is a section head, 1 to 4 are switches, 6 opens the language screen (see
        // the second test), 7 is rate, 8 feedback, 9 share and 10 legal.
        assertEquals(11, list.getCount());
        tap(list, 0); // a section head does nothing
        // null means the tap on the head started no activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
        // rows 1-4: auto save, high resolution, watermark, mirror mode
        String[] keys = {"AutoSave", "HighResolution", "WaterMark", "MirrorMode"};
        // These defaults must match those the screen uses, since getBooleanPref falls back to
        // them. One tap must store the opposite value: AutoSave, true by default, reads false
        // after its tap.
        boolean[] defaults = {true, false, true, true};
        for (int i = 0; i < 4; i++) {
            tap(list, i + 1);
            assertEquals(keys[i], !defaults[i], AppPreferences.getBooleanPref(settings, keys[i], defaults[i]));
            // The row's own switch must show the stored value; it is read from the same child
            // index that was tapped.
            assertEquals(keys[i], !defaults[i], ((SwitchCompat) list.getChildAt(i + 1).findViewById(R.id.list_item_switch)).isChecked());
        }
        // After this, only AutoSave, WaterMark and MirrorMode differ from their defaults for the
        // rest of the test.
        tap(list, 2); // high resolution back off
        tap(list, 7);
        Dialog rate = ShadowDialog.getLatestDialog();
        // getLatestDialog is the last dialog shown; the rate view id tells that it is the rate
        // dialog.
        assertTrue(rate.isShowing() && rate.findViewById(R.id.rate_1_value_1) != null);
        rate.dismiss();
        tap(list, 8);
        // This intent must be read here, because the open call below reads the next one and
        // expects LegalActivity.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(list, 9);
        // Share wraps an ACTION_SEND text intent in a chooser, so the text intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));
        tap(list, 10);
        LegalActivity legal = open(settings, LegalActivity.class);
        WebView web = legal.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/legal.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset shows that legal.html is really packaged, not only that its URL was
        // asked for.
        assertNotNull(legal.getAssets().open("legal.html"));
        // Robolectric loads no page, so progress is fed straight to the chrome client; a value of
        // 100 must hide the progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, legal.findViewById(R.id.web_progress).getVisibility());
        // No promoteApp was set on this activity, and with none set the promote row is gone.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_promote).getVisibility());

        settings.findViewById(R.id.setting_back).performClick();
        assertTrue(settings.isFinishing());
        // the next photo follows the watermark switch: the preview has no watermark
        camera = open(settings, CameraActivity.class);
        CameraHost.run(camera, frame, 300);
        CameraHost.click(camera, R.id.camera_shutter, frame);
        CameraHost.run(camera, frame, 1500);
        // A PhotoPreviewFragment in the container shows that the shot was taken and previewed.
        assertTrue(camera.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container) instanceof PhotoPreviewFragment);
        // WaterMark was left false above, so the photo gets no watermark item; ItemManager is
        // reached through getInstance, so this reads state shared across the app.
        assertNull(ItemManager.getInstance().getWaterMarkItem());
    }

    @Test
    public void languagePickChangesTheLocaleAndOtherRowsOpen() throws Exception {
        // Built directly rather than reached from the camera; the language row is row 6 of the
        // same list.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        tap(settings.findViewById(R.id.setting_list), 6);
        // The settings screen finishes itself as it opens the language screen, which is why going
        // back later must start it again.
        assertTrue(settings.isFinishing());
        LanguageSettingActivity language = open(settings, LanguageSettingActivity.class);
        ListView list = language.findViewById(R.id.language_list);
        // Three rows: 0 opens the language choice dialog, 1 the translate invite, 2 the thanks
        // page.
        assertEquals(3, list.getCount());
        tap(list, 1);
        // translateInviteDialog is a field read straight from the activity.
        assertTrue(language.translateInviteDialog.isShowing());
        language.translateInviteDialog.dismiss();
        tap(list, 2);
        ThanksActivity thanks = open(language, ThanksActivity.class);
        WebView web = thanks.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/thanks.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, thanks.findViewById(R.id.web_progress).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, thanks.findViewById(R.id.web_progress).getVisibility());

        // The language screen stays open after starting the thanks page, so its list can still be
        // tapped.
        tap(list, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        assertEquals(12, choices.getCount());
        // The dialog lists 12 languages, and index 2 is the one that must map to "de".
        choices.performItemClick(choices.getChildAt(2), 2, 2); // Deutsch
        shadowOf(Looper.getMainLooper()).idle();
        // The "Language" preference stores the picked index (0 when unset), not a language code.
        assertEquals(2, AppPreferences.getIntPref(language, "Language", 0));
        // The pick changes the JVM's default locale as well as the activity's configuration.
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", language.getResources().getConfiguration().locale.getLanguage());
        // The screen finishes and starts itself again so the new locale applies; the restarted
        // copy must already carry "de".
        assertTrue(language.isFinishing());
        LanguageSettingActivity restarted = open(language, LanguageSettingActivity.class);
        assertEquals("de", restarted.getResources().getConfiguration().locale.getLanguage());
        // Back from the restarted screen must start SettingActivity again, because settings
        // finished when the language screen opened.
        restarted.onBackPressed();
        assertEquals(SettingActivity.class.getName(), shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
    }
}
