/*
 * Launches the app's launcher activity under Robolectric, feeds the camera a picture file chosen
 * by a system property, clicks the views named in a comma-separated list, and after each click
 * runs the host for 4000. It then prints any started activity, prints an indented tree of the
 * visible views, and writes the whole screen to a PNG file. Everything it needs comes from system
 * properties, which makes it a driver for looking at the app rather than a test with assertions.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does: the manifest's launcher activity, with Robolectric as the phone.
 * mvn -q test -Dtest=RunApp [-Dframe=photo.png] [-Dclicks=camera_shutter,btn_save] [-Dscreen.png=target/screen.png] [-Dlog=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    @Test
    public void run() throws Exception {
        // With -Dlog=true, Robolectric's log output is sent to standard output.
        if (Boolean.getBoolean("log")) ShadowLog.stream = System.out;
        CameraHost.registerCameras();
        Bitmap frame = CameraHost.loadImage(System.getProperty("frame", "src/test/resources/frame.png"));
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The activity class is taken from the launch intent's component, so the run follows
        // whichever activity the manifest marks as the launcher.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through its lifecycle up to resumed before it is made visible.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(cls, launch).setup().visible().get();
        CameraHost.run(activity, frame, 500);
        // The default empty string splits into one empty entry, which the next line skips, so no
        // clicks happen unless some are given.
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.isEmpty()) continue;
            // Each name is looked up as an id resource and searched for in the whole window; a
            // name that matches no view prints "not on screen" and the run goes on.
            View v = activity.getWindow().getDecorView().findViewById(ctx.getResources().getIdentifier(click, "id", ctx.getPackageName()));
            System.out.println("click " + click + (v == null ? ": not on screen" : ""));
            if (v != null) v.performClick();
            CameraHost.run(activity, frame, 4000);
        }
        // peek leaves the started intent in the queue.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) System.out.println("started: " + started);
        View root = activity.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder("screen of " + cls.getName() + "\n");
        dump(root, "", sb);
        System.out.print(sb);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String out = System.getProperty("screen.png", "target/screen.png");
        // The output file's directory has to exist already, or FileOutputStream throws.
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + " -> " + out);
    }

    /**
     * Writes one line per visible view, indented two spaces per level, such as: TextView #title
     * "Hi" 0,48 360x56 (left,top relative to the parent, then width x height). A GONE view is
     * skipped together with all its children.
     */
    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                // Ids that have no resource entry make getResourceEntryName throw; the name is
                // then left out and the dump continues.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
        if (v.getVisibility() == View.INVISIBLE) sb.append(" (invisible)");
        sb.append(' ').append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
        }
    }
}
