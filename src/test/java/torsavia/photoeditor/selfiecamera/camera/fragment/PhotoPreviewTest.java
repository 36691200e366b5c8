/*
 * Robolectric tests that drive the camera activity through CameraHost with one fixed frame, press
 * the shutter until the preview fragment replaces the camera fragment, and then check what the
 * preview does: mirrored rendering, auto save and manual save, sharing, deleting, watermark
 * removal, retakes, back handling, the sticker tip and the rate prompt. Every test begins with
 * shoot, which writes its preferences before CameraHost.start, so a test's configuration has to be
 * chosen before that call. The field a is set by shoot and read by nearly every helper, so those
 * helpers only work after it. Waiting is done by polling: until and shootAgain keep running the
 * host until a condition holds, so the assertions that follow see a settled screen. Pixel checks
 * render views or exports into bitmaps and compare them channel by channel with diff.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvovia.photogrid.data.ShotDataManager;
import com.ixvovia.photogrid.shotitem.GridContainerItem;
import com.ixvovia.photogrid.shotitem.ItemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import torsavia.photoeditor.errorreport.FileDeleteUtil;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.autosave.AutoSaveService;
import torsavia.photoeditor.selfiecamera.camera.CameraActivity;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.save.GridPhotoProcessor;
import torsavia.photoeditor.selfiecamera.session.CaptureSession;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo preview's jobs, from a photo just taken on the camera screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoPreviewTest {
    /**
     * Every start, click and run feeds this same picture to the camera, so two shots are the same
     * image and tests can compare their pixels directly.
     */
    private static final Bitmap FRAME = CameraHost.loadImage("src/test/resources/frame.png");
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Null until shoot runs; it is replaced on every shoot.
     */
    private FragmentActivity a;
    /**
     * Written into the sticker-tip preference by shoot and false by default, so the tip dialog can
     * only appear in a test that sets this before calling shoot.
     */
    private boolean tip;

    /** Starts the app with auto save on or off and the given grid template, and fills the grid from the camera. */
    private PhotoPreviewFragment shoot(boolean autoSave, int template) throws Exception {
        // All three preferences are written before the activity is started, so they are already
        // set when it comes up.
        AppPreferences.setStickerTip(app, tip);
        AppPreferences.setAutoSave(app, autoSave);
        AppPreferences.setGridTemplateType(app, template);
        a = CameraHost.start(null, FRAME);
        return shootAgain();
    }

    /** Clicks the shutter until the preview shows and its first save, if any, has settled. */
    private PhotoPreviewFragment shootAgain() throws Exception {
        // At most four shutter clicks, and the loop stops as soon as the preview is in the
        // container; a one-photo template takes one click, while the two-cell template 3 takes
        // two.
        for (int i = 0; i < 4 && preview() == null; i++) {
            CameraHost.click(a, R.id.camera_shutter, FRAME);
        }
        // Settled means four things: the preview is shown, the auto-save animation stage is over,
        // loadSubscription has been cleared, and, with auto save on, an auto-save path exists, so
        // auto-save tests never read that path before the export has set it.
        until(() -> preview() != null && !session().getAutoSaveState().isAnimateStage() && preview().loadSubscription == null
                && (!AppPreferences.getAutoSave(app) || session().getAutoSaveState().getAutoSavePath() != null));
        return preview();
    }

    private PhotoPreviewFragment preview() {
        // The container holds the camera fragment or the preview; returning null for anything else
        // lets callers poll for the preview.
        Object f = a.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
        return f instanceof PhotoPreviewFragment ? (PhotoPreviewFragment) f : null;
    }

    private CaptureSession session() {
        return ((CameraActivity) a).getSession();
    }

    private void until(Callable<Boolean> done) throws Exception {
        // Up to 150 rounds, each running the host for 100 with FRAME; the last assertTrue makes a
        // condition that never comes true fail the test instead of leaving it silently unchecked.
        for (int t = 0; t < 150 && !done.call(); t++) {
            CameraHost.run(a, FRAME, 100);
        }
        assertTrue(done.call());
    }

    private void click(View v) throws Exception {
        v.performClick();
        // Running the host after the click lets posted work and fragment changes finish before the
        // test looks at the screen.
        CameraHost.run(a, FRAME, 300);
    }

    private int icon(PhotoPreviewFragment p) {
        // The resource the save button's drawable came from tells the save, confirm, delete and
        // yellow save states apart.
        return shadowOf(p.saveButton.getDrawable()).getCreatedFromResId();
    }

    private static File file(Uri uri) {
        // Only meaningful for file: URIs, whose path part is the file's path.
        return new File(uri.getPath());
    }

    private File[] savedFiles() {
        // listFiles returns null when the directory does not exist, which is why the service test
        // checks for null before the length.
        return FileDeleteUtil.getOutputDirectory(app).listFiles();
    }

    /** The bitmap keeps the photo's resolution (its short side) in the preview's frame. */
    private static void assertPhotoSize(Bitmap bmp) {
        GridContainerItem grid = ItemManager.getInstance().getImageGroup();
        // The photo's short side sets the output's short side, and the grid's aspect sets the
        // other side, using integer division. Example: a 720x960 photo gives side 720; in a
        // 360x480 grid (w < h) the expected size is 720 x 720*480/360 = 720x960, and in a 480x360
        // grid it is 960x720.
        int side = Math.min(grid.getItem(0).getOrgImageWidth(), grid.getItem(0).getOrgImageHeight());
        int w = grid.getWidth(), h = grid.getHeight();
        assertArrayEquals(new int[]{w < h ? side : side * w / h, w < h ? side * h / w : side}, new int[]{bmp.getWidth(), bmp.getHeight()});
    }

    /** The file is a JPEG of the photo's size (a single photo is saved at its own size). */
    private static void assertSavedPhoto(File f) {
        // decodeFile returns null for a file that is not an image, so a broken export fails here
        // with the file named in the message.
        Bitmap bmp = BitmapFactory.decodeFile(f.getPath());
        assertNotNull(f + " decodes", bmp);
        assertPhotoSize(bmp);
    }

    private static AlertDialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the most recent dialog is an AlertDialog and is still showing.
        assertTrue("a question is shown", d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    private static Bitmap render(View v) {
        // The view has to be laid out first, because createBitmap rejects a zero width or height.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    private void tap(View v, float x, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Both events carry the down time t, and the up is stamped t + 80, giving an 80 ms press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is sent only while the preview is still in the container; if handling the
        // down has already left the preview, no up reaches the old view.
        if (preview() != null) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        }
        CameraHost.run(a, FRAME, 300);
    }

    private static int diff(int c1, int c2) {
        int d = 0;
        // Returns the largest difference among the four 8-bit channels at shifts 0, 8, 16 and 24.
        // Example: 0xFF102030 against 0xFF102050 differ only in the lowest channel, 0x30 against
        // 0x50, which gives 32.
        for (int s = 0; s < 32; s += 8) {
            d = Math.max(d, Math.abs((c1 >> s & 255) - (c2 >> s & 255)));
        }
        return d;
    }

    @Test
    public void showsThePhotoWithItsMirrorSetting() throws Exception {
        PhotoPreviewFragment p = shoot(false, 0);
        Bitmap mirrored = render(p.photoGridView);
        // The alpha byte, taken with >>> 24, is 0xFF at the centre, meaning the photo was painted
        // opaque there with mirror mode still on.
        assertEquals(0xFF, mirrored.getPixel(mirrored.getWidth() / 2, mirrored.getHeight() / 2) >>> 24);
        // Mirror mode is switched off between two shots of the same FRAME, so the second render
        // can be compared with the first.
        AppPreferences.setMirrorMode(app, false);
        click(p.getView().findViewById(R.id.btn_back));
        Bitmap plain = render(shootAgain().photoGridView);
        int w = plain.getWidth(), same = 0, flipped = 0;
        // Samples every 24th pixel in both directions over the top three quarters of the image.
        for (int y = 0; y < plain.getHeight() * 3 / 4; y += 24) {
            for (int x = 0; x < w; x += 24) {
                // same holds the largest difference at identical positions, and flipped the
                // largest difference against the horizontally opposite pixel w - 1 - x.
                same = Math.max(same, diff(mirrored.getPixel(x, y), plain.getPixel(x, y)));
                flipped = Math.max(flipped, diff(mirrored.getPixel(x, y), plain.getPixel(w - 1 - x, y)));
            }
        }
        // Passes only if the two renders clearly differ in place (over 64) yet almost match once
        // flipped (under 24), so the first render is the left-right mirror of the second.
        assertTrue("the front photo is mirrored only while the setting is on", same > 64 && flipped < 24);
    }

    @Test
    public void autoSaveExportsThePhotoOnceAndOffersDelete() throws Exception {
        PhotoPreviewFragment p = shoot(true, 0);
        File saved = file(session().getAutoSaveState().getAutoSavePath());
        // The output directory holds exactly one file, and it is the auto-saved one.
        assertEquals(Arrays.asList(saved), Arrays.asList(savedFiles()));
        assertSavedPhoto(saved);
        // The shadow media scanner records each path it was asked to scan; the scan can arrive
        // after the save, so the test polls for it.
        until(() -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        // Once auto save has run, the save button shows the delete icon.
        assertEquals(R.drawable.icon_delete, icon(p));
        // Auto save leaves the captured photo path unset; only the save and share paths in the
        // other tests fill it.
        assertNull(session().getCapturedPhotoPath());
        Bitmap shown = render(p.photoGridView);
        assertEquals("the photo stays on the canvas", 0xFF, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) >>> 24);
    }

    @Test
    public void saveButtonExportsWithSpinnerThenToast() throws Exception {
        PhotoPreviewFragment p = shoot(false, 0);
        // With auto save off, nothing has been exported yet.
        assertEquals(0, savedFiles().length);
        assertEquals(R.drawable.ic_save, icon(p));
        p.saveButton.performClick();
        ViewGroup slot = (ViewGroup) p.saveButton.getParent();
        // These checks run right after the click, before the host runs, while the save is still in
        // progress: the button is hidden and a ProgressBar sits as the last child of its parent.
        assertEquals(View.GONE, p.saveButton.getVisibility());
        assertTrue(slot.getChildAt(slot.getChildCount() - 1) instanceof ProgressBar);
        // The captured path marks the end of the save; the extra 200 of host time lets the toast
        // be posted.
        until(() -> session().getCapturedPhotoPath() != null);
        CameraHost.run(a, FRAME, 200);
        assertEquals(a.getString(R.string.saved_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, p.saveButton.getVisibility());
        // The spinner is gone, and the slot holds only the button again.
        assertEquals(1, slot.getChildCount());
        // After a manual save the button shows the confirm icon.
        assertEquals(R.drawable.ic_confirm, icon(p));
        assertSavedPhoto(file(session().getCapturedPhotoPath()));
    }

    @Test
    public void aSaveThatFailsWithAnErrorSaysSoAndRestoresTheButton() throws Exception {
        PhotoPreviewFragment p = shoot(false, 0);
        p.saveButton.performClick();
        assertEquals(View.GONE, p.saveButton.getVisibility());
        // Pushes an error straight into the session's uriSubject, the stream the pending save
        // waits on, so the failure path runs without any real disk error.
        session().uriSubject.onError(new IOException("no space left on device"));
        CameraHost.run(a, FRAME, 200);
        assertEquals(a.getString(R.string.save_fail_text), ShadowToast.getTextOfLatestToast());
        // The failure toast appears and the hidden button becomes visible again.
        assertEquals(View.VISIBLE, p.saveButton.getVisibility());
    }

    @Test
    public void twoSavesAnswerEachTheirOwnCaller() throws Exception {
        shoot(false, 0);
        List<String> answered = new ArrayList<>();
        // The service is created once, and both start commands go to that same instance.
        ServiceController<AutoSaveService> service = Robolectric.buildService(AutoSaveService.class).create();
        for (String caller : new String[]{"first", "second"}) {
            // Each intent carries its own ResultReceiver under "ReceiverTAG", and the receiver
            // records its caller's name. Because the handler is null, onReceiveResult runs on the
            // thread that sends the result.
            service.withIntent(new Intent("torsavia.photoeditor.selfiecamera.autosave.start").putExtra("ReceiverTAG", new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int code, Bundle data) {
                    answered.add(caller);
                }
            })).startCommand(0, caller.length());
            // The second request comes once the first has written its file, before its result is handed back.
            for (int t = 0; t < 200 && (savedFiles() == null || savedFiles().length == 0); t++) {
                // Waits up to 200 × 50 ms, that is 10 s, for a file to appear in the output
                // directory.
                Thread.sleep(50);
            }
        }
        until(() -> answered.size() == 2);
        // Sorting removes any dependence on the order of the answers; the list equals [first,
        // second] only if each caller got exactly one answer.
        answered.sort(null);
        assertEquals(Arrays.asList("first", "second"), answered);
    }

    /** The media store's rows by path, standing in for the phone's media provider. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static, so it lives across tests; the delete test clears it before use.
         */
        static final List<String> deleted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public int delete(Uri u, String s, String[] a) {
            // Records the selection and its first argument, such as "_data=? " followed by the
            // file path, and reports one deleted row. At least one selection argument is required,
            // or a[0] throws.
            deleted.add(s + " " + a[0]);
            return 1;
        }
    }

    @Test
    public void deleteRemovesTheSavedPhotoAndReturnsToTheCamera() throws Exception {
        // Registers MediaRows under the "media" authority, so media-store deletes through the
        // resolver reach this provider.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        MediaRows.deleted.clear();
        PhotoPreviewFragment p = shoot(true, 0);
        File saved = file(session().getAutoSaveState().getAutoSavePath());
        // With auto save on, the save button is the delete button, so this click deletes the
        // exported photo.
        click(p.saveButton);
        assertFalse(saved.exists());
        // Exactly one media row is deleted, and it is selected by the _data column with the saved
        // file's path.
        assertEquals(Arrays.asList("_data=? " + saved.getPath()), MediaRows.deleted);
        assertNotNull(CameraHost.cameraFragment(a));
        // The captures directory under the app's files directory is emptied as well.
        assertEquals(0, new File(app.getFilesDir(), "captures").listFiles().length);
        assertFalse(AppPreferences.getSaveToast(app));
    }

    @Test
    public void shareSavesThenOffersTheChooser() throws Exception {
        PhotoPreviewFragment p = shoot(true, 0);
        click(p.shareButton);
        // The chooser can be started after the share's save finishes, so the test polls until some
        // activity has been started.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(session().getCapturedPhotoPath(), shared);
        // Sharing exports a new file, and the earlier auto-saved file is removed, so only the
        // shared file remains.
        assertEquals("the auto-saved copy gives way to the shared one", Arrays.asList(file(shared)), Arrays.asList(savedFiles()));
        assertSavedPhoto(file(shared));
        // The share counter goes from 0 to 1.
        assertEquals(1, AppPreferences.getShareTimes(app));
        assertEquals(View.VISIBLE, p.shareButton.getVisibility());
    }

    private Dialog noAppDialog(PhotoPreviewFragment p) throws Exception {
        // Each call clicks the button again, so every use gets a freshly opened dialog.
        click(p.instagramButton);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is the app_not_installed_title string formatted with the app's name.
        assertEquals(a.getString(R.string.app_not_installed_title, "Instagram"), ((TextView) d.findViewById(R.id.no_app_dialog_title)).getText().toString());
        return d;
    }

    @Test
    public void instagramGetsASquarePhotoOrOffersOtherWays() throws Exception {
        PhotoPreviewFragment p = shoot(true, 1);
        ShadowActivity shadow = shadowOf(a);
        click(noAppDialog(p).findViewById(R.id.btn_download_app));
        // The download button starts an activity whose data names the app's package.
        assertTrue(shadow.getNextStartedActivity().getData().toString().contains("com.instagram.android"));
        click(noAppDialog(p).findViewById(R.id.btn_share_with_other_app));
        Intent other = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, other.getAction());
        assertEquals("image/*", other.getType());
        // No package is set on the intent, so any app able to receive the image can be picked.
        assertNull(other.getPackage());
        Uri saved = other.getParcelableExtra(Intent.EXTRA_STREAM);
        assertSavedPhoto(file(saved));

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing a fake package makes the package manager report the app, so the next click
        // sends the photo straight to it.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        click(p.instagramButton);
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertEquals(1, sent.requestCode);
        assertEquals("com.instagram.android", sent.intent.getPackage());
        // The direct send reuses the URI already exported for the other-app share, and the share
        // counter still reads 1 after both sends.
        assertEquals(saved, sent.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, AppPreferences.getShareTimes(app));

        // Returning RESULT_CANCELED for that request leads to an alert; its positive button opens
        // the app's details page in the system settings.
        shadow.receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        CameraHost.run(a, FRAME, 200);
        click(alert().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.instagram.android", settings.getDataString());
    }

    @Test
    public void tappingTheWatermarkRemovesIt() throws Exception {
        PhotoPreviewFragment p = shoot(false, 0);
        // A watermark item is on the canvas by default.
        assertNotNull(ItemManager.getInstance().getWaterMarkItem());
        View grid = p.photoGridView;
        // The tap lands in the bottom-right corner, at 90% of the width and 93% of the height.
        tap(grid, grid.getWidth() * 0.9f, grid.getHeight() * 0.93f);
        click(alert().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(AppPreferences.getWaterMark(app));
        assertNull(ItemManager.getInstance().getWaterMarkItem());
        // Once the watermark is removed, the save button switches to its yellow icon.
        assertEquals(R.drawable.btn_save_yellow, icon(p));
    }

    @Test
    public void retakeHandleRetakesThatCell() throws Exception {
        PhotoPreviewFragment p = shoot(false, 3);
        ArrayList<String> before = new ArrayList<>(session().photoFilePaths);
        // Template 3 has two cells, so two photos were taken.
        assertEquals(2, before.size());
        View grid = p.photoGridView;
        // (x, y) is the centre of the top cell, a quarter of the way down the grid.
        float x = grid.getWidth() / 2f, y = grid.getHeight() / 4f;
        // The tap 30 px above the centre and the render between the taps come before the tap at
        // (x, y), which is the one expected to return to the camera with reshot set.
        tap(grid, x, y - 30);
        render(grid);
        tap(grid, x, y);
        assertNotNull(CameraHost.cameraFragment(a));
        assertTrue(session().reshot);
        shootAgain();
        // Only the first cell's photo path changes; the second cell keeps its photo.
        assertNotEquals(before.get(0), session().photoFilePaths.get(0));
        assertEquals(before.get(1), session().photoFilePaths.get(1));
    }

    @Test
    public void collageCutToOneCellKeepsASelectedCell() throws Exception {
        PhotoPreviewFragment p = shoot(false, 3);
        View grid = p.photoGridView;
        // A tap three quarters of the way down lands in the lower cell, selecting index 1.
        tap(grid, grid.getWidth() / 2f, grid.getHeight() * 0.75f);
        assertEquals(1, p.gridContainerItem.getSelectedIndex());
        // Lays the grid out again with only the first photo and the points of layout 0, which
        // leaves a single cell.
        p.gridContainerItem.setLayout(new ArrayList<>(session().photoFilePaths.subList(0, 1)), ShotDataManager.getInstance().getGridLayout(0).getPoints());
        // Index 1 no longer exists, so the selection falls back to 0, and the position mode
        // becomes 1.
        assertEquals(0, p.gridContainerItem.getSelectedIndex());
        assertEquals(1, p.gridContainerItem.getPositionMode());
    }

    @Test
    public void backClosesTheDoodleThenReturnsToTheCamera() throws Exception {
        PhotoPreviewFragment p = shoot(false, 0);
        click(p.getView().findViewById(R.id.doodle_btn));
        assertTrue(p.editControlView.isDoodleLayoutVisible());
        // The first back only closes the doodle layout, and the same preview fragment instance
        // stays on screen.
        click(p.getView().findViewById(R.id.btn_back));
        assertFalse(p.editControlView.isDoodleLayoutVisible());
        assertSame(p, preview());
        // onKeyDown returns true, meaning the key was consumed; the second back then returns to
        // the camera.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        CameraHost.run(a, FRAME, 300);
        assertNotNull(CameraHost.cameraFragment(a));
        assertTrue("the next shot starts on a clean canvas", ItemManager.getInstance().getItems().isEmpty());
    }

    @Test
    public void stickerTipShowsOnceBesideTheStickerButton() throws Exception {
        // Has to be set before shoot, because shoot writes it into the preference.
        tip = true;
        PhotoPreviewFragment p = shoot(true, 0);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Goes two levels into the dialog's content frame to reach the tip's own view.
        View content = ((ViewGroup) ((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        View button = p.getView().findViewById(R.id.sticker_btn);
        int[] at = new int[2], anchor = new int[2];
        content.getLocationOnScreen(at);
        button.getLocationOnScreen(anchor);
        // The bottom edge of the tip sits exactly on the sticker button's top edge.
        assertEquals(anchor[1], at[1] + content.getHeight());
        // The horizontal centres agree within 1 px, which absorbs the rounding of the integer
        // halves.
        assertEquals(anchor[0] + button.getWidth() / 2, at[0] + content.getWidth() / 2, 1);
        // The tip preference is cleared as soon as the tip is shown.
        assertFalse(AppPreferences.getStickerTip(app));
        click(content);
        assertFalse(tip.isShowing());
        click(p.getView().findViewById(R.id.btn_back));
        shootAgain();
        // After another shot, the latest dialog is still the same dismissed tip, so no second tip
        // was created.
        assertSame(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void exportDrawsTheWatermarkOnlyWhenAsked() throws Exception {
        shoot(false, 0);
        // The two exports differ only in their second argument; the first argument is false for
        // both.
        Bitmap with = new GridPhotoProcessor(app).export(false, true);
        Bitmap without = new GridPhotoProcessor(app).export(false, false);
        assertPhotoSize(with);
        assertPhotoSize(without);
        int w = with.getWidth(), h = with.getHeight(), corner = 0, rest = 0;
        // Every 8th pixel is sampled, and the corner region is x above 70% of the width and y
        // above 80% of the height.
        for (int y = 0; y < h; y += 8) {
            for (int x = 0; x < w; x += 8) {
                int d = diff(with.getPixel(x, y), without.getPixel(x, y));
                if (x > w * 0.7 && y > h * 0.8) corner = Math.max(corner, d);
                else rest = Math.max(rest, d);
            }
        }
        assertTrue("watermark in the corner", corner > 64);
        // A maximum difference of exactly 0 outside the corner means the watermark changes nothing
        // else in the export.
        assertEquals("nothing else differs", 0, rest);
    }

    /** Back shows the rate prompt at 10 shares, again at 30, and never after 30 or once rated. */
    @Test
    public void ratePromptThresholds() throws Exception {
        // {shares (negative: rated), prompts so far, prompted}
        int[][] cases = {{9, 0, 0}, {10, 0, 1}, {29, 1, 0}, {30, 1, 1}, {30, 2, 0}, {31, 1, 0}, {-10, 0, 0}};
        // Example traces: {30, 1, 1} has 30 shares and one earlier prompt, so the prompt shows and
        // RateShowedTimes becomes 2; {30, 2, 0} has already prompted twice, so it shows nothing;
        // {-10, 0, 0} stores 10 shares with Rated true, so it shows nothing.
        shoot(false, 0);
        for (int[] c : cases) {
            // The preferences are written directly by key before each back press; the sign of the
            // first entry only selects Rated.
            AppPreferences.putInt(app, "ShareTimes", Math.abs(c[0]));
            AppPreferences.putInt(app, "RateShowedTimes", c[1]);
            AppPreferences.putBoolean(app, "Rated", c[0] < 0);
            // The latest dialog is remembered so that a newly shown one can be told apart from it.
            Dialog before = ShadowDialog.getLatestDialog();
            click(preview().getView().findViewById(R.id.btn_back));
            boolean prompted = ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
            assertEquals(Arrays.toString(c), c[2] == 1, prompted);
            // The prompt counter rises by exactly one when a prompt is shown and stays the same
            // otherwise.
            assertEquals(Arrays.toString(c), c[1] + c[2], AppPreferences.getIntPref(app, "RateShowedTimes", 0));
            // A dismissed prompt leaves the preview in place; without a prompt, back returns to
            // the camera, and shootAgain rebuilds the preview for the next case.
            if (prompted) {
                ShadowDialog.getLatestDialog().dismiss();
                assertNotNull(preview());
            } else {
                assertNotNull(CameraHost.cameraFragment(a));
                shootAgain();
            }
        }
    }
}
