/*
 * Checks that the settings screen shows a promoted app's name in its promote row, opens that app's
 * store page on a tap and logs the tap as an analytics event. The promoted app goes onto the
 * activity after it is built but before setup runs its lifecycle. The results are read back from
 * two places: Robolectric's record of started intents and the last hit the stub Tracker kept.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.widget.TextView;

import com.cc.promote.model.PromoteApp;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import torsavia.photoeditor.selfiecamera.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's promote row, with a promoted app as the maker's server would list it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PromoteRowTest {
    @Test
    public void promoteRowOpensTheStorePageAndLogsTheClick() {
        // buildActivity only constructs the activity and runs no lifecycle, so fields can still be
        // set before onCreate.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class);
        PromoteApp app = new PromoteApp();
        app.packageName = "com.example.promoted";
        app.name = "Promoted";
        // The promoted app must be in place before setup() runs create, start and resume, because
        // the row's text is checked straight after setup.
        screen.get().promoteApp = app;
        SettingActivity settings = screen.setup().get();
        assertEquals("Promoted", ((TextView) settings.findViewById(R.id.setting_promote_text)).getText().toString());
        // performClick runs the row's click listener synchronously, so the flag, the intent and
        // the hit can be checked right away.
        settings.findViewById(R.id.setting_promote).performClick();
        assertTrue(SettingActivity.promoteClicked);
        assertEquals("market://details?id=com.example.promoted", shadowOf(settings).getNextStartedActivity().getDataString());
        // The stub HitBuilders stores the event under the plain keys category, action and label,
        // which is why these keys read it back.
        assertEquals("Settings", Tracker.lastHit.get("category"));
        assertEquals("Promote", Tracker.lastHit.get("action"));
        assertEquals("Promoted", Tracker.lastHit.get("label"));
    }
}
