/*
 * Tests the square-ratio editor reached from the photo preview, plus two of its item classes on
 * their own. open launches the camera, shoots, taps the preview's button for the editor and
 * returns the fragment shown. Gestures go through the local touch helper, which builds
 * multi-pointer MotionEvents and idles only the main looper, so no preview frames are fed while
 * they run. Sizes are read from the adjust item's bounds in view coordinates, and the export is
 * checked through the stream file of the sent intent.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.ui.EmojiItem;
import torsavia.photoeditor.selfiecamera.ui.FrameItem;
import torsavia.photoeditor.selfiecamera.ui.ImageItem;
import torsavia.photoeditor.selfiecamera.ui.ItemHolder;
import torsavia.photoeditor.selfiecamera.ui.StickerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Instagram ratio editor, opened from the preview of a 3:4 photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InstagramAdjustTest {
    private final Bitmap frame = CameraHost.loadImage("src/test/resources/frame.png");
    private FragmentActivity activity;

    private InstagramAdjustFragment open() throws Exception {
        activity = CameraHost.start(null, frame);
        // Each click runs 2000 ms, so the shot and then the editor are expected on screen before
        // the next step.
        CameraHost.click(activity, R.id.camera_shutter, frame);
        CameraHost.click(activity, R.id.btn_instagram, frame);
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
        assertTrue(f instanceof InstagramAdjustFragment);
        return (InstagramAdjustFragment) f;
    }

    @Test
    public void portraitPhotoOpensOnSquareOverBlurredCopyAndBackReturnsToPreview() throws Exception {
        InstagramAdjustFragment f = open();
        StickerView view = f.itemView;
        assertEquals(view.getWidth(), view.getHeight());
        // 3h = 4w means a portrait bitmap whose height is 4/3 of its width, e.g. 480x640.
        assertEquals(3 * f.adjustItem.getBitmapHeight(), 4 * f.adjustItem.getBitmapWidth());
        // The photo fills the square's height, centred; the side bands show the blurred copy.
        RectF bounds = f.adjustItem.getBoundsInView();
        assertEquals(view.getHeight(), bounds.height(), 1);
        assertEquals(view.getWidth() / 2f, bounds.centerX(), 1);
        assertEquals(AppPreferences.getImageBgBlurLevel(activity), f.adjustItem.getFilterType());
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Half the left margin lands inside the side band; full alpha there shows the band is
        // painted, not left transparent.
        int band = (int) bounds.left / 2;
        assertEquals(0xff, shot.getPixel(band, view.getHeight() / 2) >>> 24);

        CameraHost.click(activity, R.id.instagram_back_btn, frame);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container) instanceof PhotoPreviewFragment);
    }

    @Test
    public void aCroppedPhotoClipsOnlyItself() {
        // An anonymous subclass sets cropRatio to 2 before the setters run.
        ImageItem photo = new ImageItem() {{ cropRatio = 2; }};
        photo.setContext(RuntimeEnvironment.getApplication());
        photo.setPreviewSize(100);
        photo.setAreaHeight(100);
        photo.setLayoutMode(1);
        photo.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        photo.drawItem(canvas);
        // An item drawn after it on the same canvas reaches the 5 px inset the photo clips off.
        canvas.drawColor(Color.RED);
        assertEquals(Color.RED, shot.getPixel(1, 1));
        // A save count of 1 shows drawItem restored every save it made.
        assertEquals(1, canvas.getSaveCount());
    }

    @Test
    public void addingAPhotoOrFrameKeepsTheSelectedSticker() {
        ItemHolder holder = ItemHolder.getInstance();
        // ItemHolder is one shared instance, so it is cleared before and after this test.
        holder.clearItems();
        EmojiItem emoji = new EmojiItem();
        holder.addItem(emoji);
        holder.selectItem(emoji);
        holder.addItem(new ImageItem());
        holder.addItem(new FrameItem());
        assertSame(emoji, holder.getSelectedItem());
        holder.clearItems();
    }

    @Test
    public void dragMovesAndPinchScalesThePhoto() throws Exception {
        InstagramAdjustFragment f = open();
        RectF before = f.adjustItem.getBoundsInView();
        touch(f.itemView, MotionEvent.ACTION_DOWN, 300, 300);
        // Five moves of 20,10 end 100,50 px from the start. The asserts allow slack down to 50 and
        // 20, and an unchanged width shows a pure move.
        for (int i = 1; i <= 5; i++) touch(f.itemView, MotionEvent.ACTION_MOVE, 300 + 20 * i, 300 + 10 * i);
        touch(f.itemView, MotionEvent.ACTION_UP, 400, 350);
        RectF moved = f.adjustItem.getBoundsInView();
        assertTrue(moved.left > before.left + 50 && moved.top > before.top + 20);
        assertEquals(before.width(), moved.width(), 0.5);

        // Two fingers 400 px apart (platform minimum span: 27 mm) move apart to 800 px.
        touch(f.itemView, MotionEvent.ACTION_DOWN, 160, 360);
        // POINTER_DOWN with pointer index 1 shifted into the action bits adds the second finger.
        touch(f.itemView, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 160, 360, 560, 360);
        for (int i = 1; i <= 5; i++) touch(f.itemView, MotionEvent.ACTION_MOVE, 160 - 40 * i, 360, 560 + 40 * i, 360);
        // The fingers end 800 px apart, twice the start; more than 1.5x is required, with the 3:4
        // ratio kept.
        touch(f.itemView, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -40, 360, 760, 360);
        touch(f.itemView, MotionEvent.ACTION_UP, -40, 360);
        RectF scaled = f.adjustItem.getBoundsInView();
        assertTrue(scaled.width() > moved.width() * 1.5);
        assertEquals(3 * scaled.height(), 4 * scaled.width(), 1);
    }

    @Test
    public void instagramButtonExportsSquareAndSendsItToInstagramOrShowsNotInstalledDialog() throws Exception {
        InstagramAdjustFragment f = open();
        touch(f.itemView, MotionEvent.ACTION_DOWN, 300, 300);
        // A 60 px move right first, so the checked fit differs from the one the editor opened
        // with.
        for (int i = 1; i <= 3; i++) touch(f.itemView, MotionEvent.ACTION_MOVE, 300 + 20 * i, 300);
        touch(f.itemView, MotionEvent.ACTION_UP, 360, 300);
        RectF fit = f.adjustItem.getBoundsInView();
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing a package under that name makes the target app present for the share button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        CameraHost.click(activity, R.id.instagram_share_btn, frame);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size, without decoding pixels.
        BitmapFactory.decodeFile(uri.getPath(), size);
        // The square's side is the photo's long side (the 640x480 frame, shown upright).
        assertEquals(640, size.outWidth);
        assertEquals(640, size.outHeight);
        // The fit that was exported stays on screen.
        assertEquals(fit, f.adjustItem.getBoundsInView());

        // After removal the same button starts nothing and shows a dialog naming the missing app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.instagram.android");
        CameraHost.click(activity, R.id.instagram_share_btn, frame);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.no_app_dialog_title)).getText().toString().contains("Instagram"));
    }

    /**
     * Start time of the current gesture; it is set on DOWN and reused by every later event so they
     * form one gesture.
     */
    private long downTime;

    /** One touch event with a finger at each given x,y pair, then the time for the next step. */
    private void touch(StickerView view, int action, float... xy) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        // Pointer ids run 0..n-1 in argument order, each with pressure and size 1.
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = coords[i].size = 1;
        }
        // After the coords come meta state 0, button state 0, x and y precision 1, then device,
        // edge flags, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Only the main looper moves on, by 50 ms; unlike CameraHost.run, no frames are fed and no
        // services are started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
