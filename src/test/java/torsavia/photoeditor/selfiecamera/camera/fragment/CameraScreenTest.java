/*
 * Drives the camera screen end to end through CameraHost: each test launches CameraActivity,
 * clicks or touches its views, and lets simulated time pass so that frames, services and the main
 * looper advance. until waits by running 100 ms steps until a condition holds. untilPreviewShows
 * waits for the photo preview fragment and checks its items against the session's photo paths.
 * Camera variants are made by editing a camera's parameters through Camera.open before switching
 * to it. Results are read back from camera parameters, AppPreferences, the session, files saved
 * under DCIM/Camera and the activity's result.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvovia.photogrid.selfie.SelfieFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.function.BooleanSupplier;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.CameraActivity;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.session.CaptureSession;
import torsavia.photoeditor.selfiecamera.settings.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen's jobs, driven from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraScreenTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Loaded before each test and fed as every preview frame.
     */
    private Bitmap frame;
    /**
     * Assigned by each test; every helper below reads it, so it must be set before they run.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        frame = CameraHost.loadImage("src/test/resources/frame.png");
        // Stored before any activity starts, so every launch reads it as false.
        AppPreferences.putBoolean(ctx, "FilterTip", false);
    }

    private CameraPreviewFragment camera() {
        return CameraHost.cameraFragment(activity);
    }

    /**
     * Whatever fragment fills the container, camera or not; preview builds on it.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
    }

    private View view(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private void click(int id) throws Exception {
        // Unlike view(id).performClick, this also runs 2000 ms afterwards.
        CameraHost.click(activity, id, frame);
    }

    private CaptureSession session() {
        return ((CameraActivity) activity).getSession();
    }

    private void until(BooleanSupplier done) throws Exception {
        // At most 600 rounds of 100 ms, 60 simulated seconds; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            CameraHost.run(activity, frame, 100);
        }
        assertTrue(done.getAsBoolean());
    }

    private PhotoPreviewFragment preview() {
        return shown() instanceof PhotoPreviewFragment ? (PhotoPreviewFragment) shown() : null;
    }

    private void untilPreviewShows(int photos) throws Exception {
        // Requiring the last item's URI means every expected photo has a path before the paths are
        // compared. The comparison then checks order too, index by index against the session.
        until(() -> preview() != null && preview().gridContainerItem != null && preview().gridContainerItem.getItemCount() == photos
                && preview().gridContainerItem.getItem(photos - 1).getOriginalUri() != null);
        for (int i = 0; i < photos; i++) {
            assertEquals(session().photoFilePaths.get(i), preview().gridContainerItem.getItem(i).getOriginalUri().getPath());
        }
    }

    private void touch(View v, float... xy) throws Exception {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Coordinates come in x,y pairs: the first is DOWN, the last UP and any between MOVE,
            // at 0, 2, 4 ms after t. A single pair sends only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        CameraHost.run(activity, frame, 300);
    }

    private static File[] saved() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        // listFiles gives null when the folder is missing; that becomes an empty array, so a
        // length check reads 0.
        return files == null ? new File[0] : files;
    }

    @Test
    public void startOpensFrontCameraWithLivePreview() throws Exception {
        activity = CameraHost.start(null, frame);
        Camera cam = camera().frameSource.getCamera();
        assertTrue(shadowOf(cam).isPreviewing());
        assertTrue(camera().frameSource.isFrontCamera());
        assertFalse("the asked camera exists, so no fallback", camera().frameSource.isFallbackUsed());
        // 640*480*3/2 = 460800, the NV21 size of a 640x480 preview, shows that frames fed by
        // CameraHost reached the frame source.
        assertEquals(640 * 480 * 3 / 2, camera().frameSource.copyLatestFrame().length);
        assertEquals(View.VISIBLE, view(R.id.camera_shutter).getVisibility());
    }

    @Test
    public void shutterCountsDownThenSavesAndShowsThePhoto() throws Exception {
        activity = CameraHost.start(null, frame);
        click(R.id.camera_timer);
        // One timer click selects a 3 second countdown.
        assertEquals(3, AppPreferences.getCountDownTime(ctx));
        // Clicked directly, with no run after it, so the countdown can be seen at 3 before any
        // time passes or any photo exists.
        view(R.id.camera_shutter).performClick();
        assertEquals(View.VISIBLE, view(R.id.camera_count_down).getVisibility());
        assertEquals("3", ((TextView) view(R.id.remaining_seconds)).getText().toString());
        assertTrue(session().photoFilePaths.isEmpty());
        untilPreviewShows(1);
        assertTrue(new File(session().photoFilePaths.get(0)).length() > 0);
        // The photo file exists first; the copy in DCIM/Camera comes later, so it is waited for on
        // its own.
        until(() -> session().getAutoSaveState().getAutoSavePath() != null);
        assertEquals(1, saved().length);
    }

    @Test
    public void recreatedScreenKeepsThePhotoOnThePreview() throws Exception {
        // A first start followed by finish does start's resets and camera registration. The second
        // activity is built through a controller so that recreate can be called on it.
        CameraHost.start(null, frame).finish();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, new Intent(Intent.ACTION_MAIN)).setup().visible();
        activity = controller.get();
        CameraHost.run(activity, frame, 300);
        view(R.id.camera_shutter).performClick();
        untilPreviewShows(1);
        String photo = session().photoFilePaths.get(0);
        // recreate destroys and rebuilds the activity; an unchanged path afterwards shows the
        // photo survived it.
        controller.recreate();
        activity = controller.get();
        untilPreviewShows(1);
        assertEquals(photo, session().photoFilePaths.get(0));
    }

    @Test
    public void flashCyclesOffOnAutoOnTheBackCameraOnly() throws Exception {
        activity = CameraHost.start(null, frame);
        // The app opens on the front camera, where flash is hidden.
        assertEquals(View.GONE, view(R.id.camera_flash).getVisibility());
        click(R.id.camera_switch);
        assertEquals(View.VISIBLE, view(R.id.camera_flash).getVisibility());
        Camera cam = camera().frameSource.getCamera();
        String modes = "";
        // Each click advances the flash mode, expected in the order off, on, auto.
        for (int i = 0; i < 3; i++) {
            click(R.id.camera_flash);
            modes += cam.getParameters().getFlashMode() + ",";
        }
        assertEquals("off,on,auto,", modes);
    }

    @Test
    public void flashHiddenOnABackCameraWithoutFlash() throws Exception {
        activity = CameraHost.start(null, frame);
        Camera back = Camera.open(0);
        // The back camera's flash modes are narrowed to off before the switch opens it.
        back.getParameters().set("flash-mode-values", "off");
        back.release();
        click(R.id.camera_switch);
        assertFalse(camera().frameSource.isFrontCamera());
        assertEquals(View.GONE, view(R.id.camera_flash).getVisibility());
    }

    @Test
    public void switchIsRememberedAndFrontPhotoIsMirrored() throws Exception {
        activity = CameraHost.start(null, frame);
        click(R.id.camera_switch);
        // Switching to back stores type 0; a fresh start after finish then opens the back camera
        // from that stored choice.
        assertEquals(0, AppPreferences.getCameraType(ctx));
        activity.finish();
        activity = CameraHost.start(null, frame);
        assertFalse(camera().frameSource.isFrontCamera());
        click(R.id.camera_switch);
        assertEquals(1, AppPreferences.getCameraType(ctx));
        assertTrue(camera().frameSource.isFrontCamera());
        view(R.id.camera_shutter).performClick();
        until(() -> session().getAutoSaveState().getAutoSavePath() != null);
        Bitmap photo = BitmapFactory.decodeFile(saved()[0].getPath());
        // The photo is upright: the sun, at the scene's upper right, shows at the upper left when mirrored.
        assertEquals(480, photo.getWidth());
        // The hex colour is the failure message; red above 200 with blue below 100 marks the sun.
        int sun = photo.getPixel(photo.getWidth() * 27 / 100, photo.getHeight() * 23 / 100);
        assertTrue(Integer.toHexString(sun), ((sun >> 16) & 255) > 200 && (sun & 255) < 100);
    }

    @Test
    public void previewAndPictureSizesFitTheScreenAndAreKept() throws Exception {
        activity = CameraHost.start(null, frame);
        Camera back = Camera.open(0);
        // Set before the switch, so the app chooses from these lists when it opens the back
        // camera.
        back.getParameters().set("preview-size-values", "640x480,1280x720,1920x1080");
        back.getParameters().set("picture-size-values", "4000x3000,2560x1440,1920x1080,1280x960");
        back.release();
        click(R.id.camera_switch);
        Camera.Parameters p = camera().frameSource.getCamera().getParameters();
        // Of the 16:9 previews for the 720x1280 screen, the one as high as the screen is wide; the largest
        // 16:9 picture within twice the screen's long side.
        assertEquals("1280x720", p.getPreviewSize().width + "x" + p.getPreviewSize().height);
        assertEquals("2560x1440", p.getPictureSize().width + "x" + p.getPictureSize().height);
        View preview = view(R.id.camera_preview);
        // 360x640 dp at xhdpi's 2x gives the 720x1280 px the preview fills.
        assertEquals("720x1280", preview.getWidth() + "x" + preview.getHeight());
        // The chosen back camera sizes are also stored in preferences.
        assertEquals(1280, AppPreferences.getBackCameraPreviewSize(ctx).getWidth());
        assertEquals(1440, AppPreferences.getBackCameraPictureSize(ctx).getHeight());
    }

    @Test
    public void aPreviewAsLargeAsThePictureIsTakenAsASnapshot() throws Exception {
        activity = CameraHost.start(null, frame);
        Camera back = Camera.open(0);
        // Picture sizes capped at 640x480 are no larger than the preview, so the shot is expected
        // as a preview snapshot.
        back.getParameters().set("picture-size-values", "320x240,640x480");
        back.release();
        click(R.id.camera_switch);
        view(R.id.camera_shutter).performClick();
        untilPreviewShows(1);
        assertTrue(session().photoFilePaths.get(0).endsWith(".lsbmp"));
        assertNotNull(new SelfieFile().readHeader(new FileInputStream(session().photoFilePaths.get(0))));
        // A null header for an ordinary PNG shows readHeader tells snapshot files apart.
        assertNull(new SelfieFile().readHeader(new FileInputStream("src/test/resources/frame.png"))); // no snapshot
    }

    @Test
    public void zoomBySeekBarAndVerticalDragShowsTheLevel() throws Exception {
        activity = CameraHost.start(null, frame);
        Camera back = Camera.open(0);
        back.getParameters().set("zoom-supported", "true");
        back.getParameters().set("max-zoom", "30");
        back.release();
        click(R.id.camera_switch);
        SeekBar bar = (SeekBar) view(R.id.camera_zoom_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(30, bar.getMax());
        // The drag starts at mid-height and ends a quarter from the top, expected to give zoom 23
        // of 30.
        touch(bar, 5, bar.getHeight() / 2f, 5, bar.getHeight() / 4f);
        Camera cam = camera().frameSource.getCamera();
        assertEquals(23, cam.getParameters().getZoom());
        TextView indicator = (TextView) view(R.id.camera_zoom_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(indicator.getText().toString().contains("23"));
        View preview = view(R.id.camera_preview_layout);
        // A 100 px downward drag on the preview is expected to lower the zoom by 10, from 23 to
        // 13, with the bar following. The repeated last point gives a MOVE before the UP.
        touch(preview, 360, 600, 360, 700, 360, 700);
        assertEquals(13, cam.getParameters().getZoom());
        assertEquals(13, bar.getProgress());
        assertTrue(indicator.getText().toString().contains("13"));
    }

    @Test
    public void tapRequestsFocus() throws Exception {
        activity = CameraHost.start(null, frame);
        Camera cam = camera().frameSource.getCamera();
        assertFalse(shadowOf(cam).hasRequestedAutoFocus());
        // Moving 2 px between DOWN and UP still counts as a tap.
        touch(view(R.id.camera_preview_layout), 360, 600, 362, 601);
        assertTrue(shadowOf(cam).hasRequestedAutoFocus());
    }

    @Test
    public void gridTakesOnePhotoPerCellThenShowsTheCollage() throws Exception {
        activity = CameraHost.start(null, frame);
        click(R.id.camera_grid_button);
        RecyclerView list = (RecyclerView) view(R.id.camera_grid_templates).findViewById(com.ixvovia.photogrid.IdRes.recycler);
        // Picks position 2; the preference then stores 2 and the template list hides.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        CameraHost.run(activity, frame, 300);
        assertEquals(2, AppPreferences.getGridTemplateType(ctx));
        assertEquals(View.GONE, view(R.id.camera_grid_templates).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.camera_grid_indicator).getVisibility());
        view(R.id.camera_shutter).performClick();
        // After the first cell's shot the camera stays on screen, and the shutter is usable again
        // once the session reports all photos ready.
        until(() -> session().photoFilePaths.size() == 1 && session().allReady() && view(R.id.camera_shutter).isEnabled());
        assertNotNull(camera());
        view(R.id.camera_shutter).performClick();
        untilPreviewShows(2);
    }

    private void shootForOtherApp() throws Exception {
        view(R.id.camera_shutter).performClick();
        // In capture-for-another-app mode a confirm bar appears instead of the preview, and
        // confirming opens the preview with one photo.
        until(() -> view(R.id.camera_confirm).getVisibility() == View.VISIBLE);
        click(R.id.confirm);
        untilPreviewShows(1);
    }

    @Test
    public void captureForAnotherAppWritesTheOutputUri() throws Exception {
        File out = new File(ctx.getCacheDir(), "out.jpg");
        // EXTRA_OUTPUT names a file in the app cache, where the result must land as a decodable
        // image.
        activity = CameraHost.start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)), frame);
        shootForOtherApp();
        view(R.id.btn_confirm).performClick();
        until(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(BitmapFactory.decodeFile(out.getPath()));
    }

    @Test
    public void captureForAnotherAppCancelsToCameraThenReturnsInlineData() throws Exception {
        activity = CameraHost.start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), frame);
        shootForOtherApp();
        // Cancel goes back to the camera without finishing the activity, so a second shot can
        // follow.
        click(R.id.btn_cancel);
        assertNotNull(camera());
        assertFalse(activity.isFinishing());
        shootForOtherApp();
        view(R.id.btn_confirm).performClick();
        until(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Without EXTRA_OUTPUT, the result intent carries the photo under the data extra.
        assertNotNull(shadowOf(activity).getResultIntent().getParcelableExtra("data"));
    }

    @Test
    public void settingsButtonOpensSettings() throws Exception {
        activity = CameraHost.start(null, frame);
        click(R.id.camera_settings);
        // Only the started intent's target is checked; the settings activity never runs.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
