/*
 * End-to-end Robolectric tests of the preview's editing tools. Each test starts the camera through
 * CameraHost and takes a shot, then drives the sticker dialog, the text dialog and doodle mode
 * with touch events on ItemView. It checks ItemManager's item list, its focus item and the bitmap
 * that share writes. The touch helpers stamp each event with the current uptime and idle the main
 * looper 50 ms after it, and tap sleeps first so that separate taps are not taken as a double tap.
 * keyboard imitates the soft keyboard by shrinking the display height and laying the dialog out
 * again.
 */
package torsavia.photoeditor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvovia.photogrid.data.FaceStickerIds;
import com.ixvovia.photogrid.shotitem.BaseItem;
import com.ixvovia.photogrid.shotitem.DoodleItem;
import com.ixvovia.photogrid.shotitem.EmojiItem;
import com.ixvovia.photogrid.shotitem.ItemManager;
import com.ixvovia.photogrid.shotitem.ItemView;
import com.ixvovia.photogrid.shotitem.StickerGroup;
import com.ixvovia.photogrid.shotitem.TextItem;
import com.ixvovia.photogrid.shotitem.TranslucentImageItem;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;
import com.ixvovia.photogrid.stickermodel.FaceStickerModel;
import com.ixvovia.photogrid.stickermodel.IntArrayUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.CameraActivity;
import torsavia.photoeditor.selfiecamera.camera.fragment.CameraHost;
import torsavia.photoeditor.selfiecamera.camera.fragment.PhotoPreviewFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Stickers, text and doodle on the preview of a photo just taken, driven as a user does, and the exported photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorTest {
    /**
     * The same test frame feeds the camera preview in every CameraHost call.
     */
    private final Bitmap frame = CameraHost.loadImage("src/test/resources/frame.png");
    private ItemManager items;
    private FragmentActivity activity;
    private ItemView canvas;

    @Before
    public void takePhoto() throws Exception {
        // Each test gets a fresh activity and shot, and ItemManager is fetched only after start.
        activity = CameraHost.start(null, frame);
        items = ItemManager.getInstance();
        CameraHost.click(activity, R.id.camera_shutter, frame);
        // ItemView, the view that receives every item touch below.
        canvas = activity.findViewById(R.id.photo_grid_view);
    }

    @Test
    public void stickerDialogTabsPutStickersOnThePhoto() throws Exception {
        StickerFragment dialog = openStickers();
        assertTrue(dialog.getDialog().isShowing());
        ViewGroup tabs = dialog.getView().findViewById(R.id.sticker_tab_indicator);
        ViewPager pager = dialog.getView().findViewById(R.id.sticker_view_pager);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Face Emoji Typo", ((TextView) tabs.getChildAt(0)).getText() + " " + ((TextView) tabs.getChildAt(1)).getText() + " " + ((TextView) tabs.getChildAt(2)).getText());
        // Clicking a tab moves the pager, and the 200 ms run lets the page scroll finish.
        tabs.getChildAt(2).performClick();
        CameraHost.run(activity, frame, 200);
        assertEquals(2, pager.getCurrentItem());
        pick(dialog, TypoStickerPanel.class, 3); // first cell after the header row
        // Picking a sticker closes the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("StickerFragment"));
        BaseItem typo = last();
        assertTrue(typo instanceof EmojiItem && !(typo instanceof StickerGroup));

        dialog = openStickers();
        tabs = dialog.getView().findViewById(R.id.sticker_tab_indicator);
        tabs.getChildAt(0).performClick();
        CameraHost.run(activity, frame, 200);
        pick(dialog, FaceStickerPanel.class, 3 + 4); // the fifth face: three chips
        assertTrue(last() instanceof StickerGroup);
        assertEquals(3, ((StickerGroup) last()).getChipCount());
        // The photo and watermark come first and added items follow in order, which is why last()
        // returns the newest item.
        assertEquals(4, items.getItems().size()); // photo, watermark, typo sticker, face
    }

    @Test
    public void stickerMovesScalesRotatesWithSnapAndDeletes() throws Exception {
        pick(openStickers(), EmojiStickerPanel.class, 5);
        EmojiItem sticker = (EmojiItem) last();
        PointF c = sticker.getCenter();
        // A single tap on the sticker focuses it.
        tap(c.x, c.y);
        assertSame(sticker, items.getFocusItem());

        Thread.sleep(300); // not a double tap; a drag starts 200 ms after the press
        touch(MotionEvent.ACTION_DOWN, c.x, c.y);
        Thread.sleep(250);
        touch(MotionEvent.ACTION_MOVE, c.x + 30, c.y);
        touch(MotionEvent.ACTION_MOVE, c.x + 60, c.y + 40);
        touch(MotionEvent.ACTION_UP, c.x + 60, c.y + 40);
        // The drag moves the centre by the hand's total offset, (60, 40), to within 1 px.
        assertEquals(c.x + 60, sticker.getCenterX(), 1);
        assertEquals(c.y + 40, sticker.getCenterY(), 1);

        // Drawing first places the handles and updates the mapped points to the new position.
        draw();
        float[] p = sticker.getMappedPoints();
        // The mapped points are the four corners then the centre, so p[4],p[5] is the bottom-right
        // corner and p[8],p[9] the centre; r is the corner's distance from the centre.
        float cx = p[8], cy = p[9], r = (float) Math.hypot(p[4] - cx, p[5] - cy);
        double a0 = Math.atan2(p[5] - cy, p[4] - cx);
        float scale = sticker.getScaleRatio();
        touch(MotionEvent.ACTION_DOWN, p[4], p[5]); // the corner handle
        // Circles the corner in 3-degree steps up to 111 while the radius grows, reaching 1 +
        // 111/222 = 1.5 times r at the end.
        for (int deg = 3; deg <= 111; deg += 3) {
            double a = a0 + Math.toRadians(deg);
            float rr = r * (1 + deg / 222f);
            touch(MotionEvent.ACTION_MOVE, cx + (float) (rr * Math.cos(a)), cy + (float) (rr * Math.sin(a)));
            if (deg == 93) assertEquals(90, sticker.getRotation(), 0.01); // snapped onto 90 and held
        }
        touch(MotionEvent.ACTION_UP, cx, cy);
        assertTrue(sticker.getRotation() > 95); // held no more once the hand went 8 degrees on
        assertTrue(sticker.getScaleRatio() > 1.3f * scale); // the hand went 1.5 times as far out

        draw();
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]); // the x handle
        // The 200 ms run lets the deletion triggered by the handle press finish.
        CameraHost.run(activity, frame, 200);
        assertFalse(items.getItems().contains(sticker));
    }

    @Test
    public void deletionsKeepTheGroupsAndTheSelectionInStep() throws Exception {
        pick(openStickers(), FaceStickerPanel.class, 3); // the first face: one chip
        StickerGroup face = (StickerGroup) last();
        // selectItem on the group makes its chip the focus item, whose centre is then tapped.
        items.selectItem(face);
        PointF chip = items.getFocusItem().getCenter();
        tap(chip.x, chip.y);
        ((PhotoPreviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container))
                .onItemDeleteClick(canvas, items.getFocusItem()); // as a delete handle does; the face goes with its last chip
        CameraHost.run(activity, frame, 200);
        assertFalse(items.getItems().contains(face));
        assertEquals(0, items.getStickerGroupCount());

        pick(openStickers(), EmojiStickerPanel.class, 5);
        EmojiItem sticker = (EmojiItem) last();
        PointF c = sticker.getCenter();
        tap(c.x, c.y);
        // Deleting an item placed before the focused one in the list must not move the focus onto
        // another item.
        items.deleteItem(items.getWaterMarkItem()); // the watermark, listed before it, as its dialog does
        assertSame(sticker, items.getFocusItem());

        items.addItem(TranslucentImageItem.fromGridImageItem(activity, items.getImageGroup().getItem(0))); // a cell being dragged
        // clearItems must drop the focus even though the focused item goes with the rest.
        items.clearItems(); // a new shot
        assertNull(items.getFocusItem());
    }

    @Test
    public void faceStickerSurvivesAParcel() {
        // Face 15's chips are copied from the resource array.
        FaceStickerModel face = BaseStickerModel.createFaceSticker(activity, R.drawable.thumbface_15, IntArrayUtils.copyOf(R.drawable.face15_1), FaceStickerIds.id15);
        Parcel parcel = Parcel.obtain();
        face.writeToParcel(parcel, 0);
        // A marker after the model: reading it back proves createFromParcel consumed exactly what
        // writeToParcel wrote.
        parcel.writeInt(42);
        // Rewinds so that reading starts at the model.
        parcel.setDataPosition(0);
        FaceStickerModel back = FaceStickerModel.CREATOR.createFromParcel(parcel);
        assertEquals(face.getChips().size(), back.getChips().size());
        assertEquals(face.getChips().get(0).getPosition(), back.getChips().get(0).getPosition());
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void textDialogPutsStyledColouredTextOnThePhotoAndEditsItAgain() throws Exception {
        EditText input = openText();
        assertTrue(input.hasFocus());
        // Opening the text dialog focuses the input and shows the soft keyboard.
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // Opens a 500 px keyboard; the dialog reacts to the change in display height.
        keyboard(500);
        input.append("Hi");
        View dialogView = textDialog().getView();
        // The shadow style, which text.getStyle reports as 2 below.
        dialogView.findViewById(R.id.shadow_font_btn).performClick();
        View bar = dialogView.findViewById(R.id.font_color_selector_bar);
        // Slides to 60 % of the bar, away from the default white.
        slide(bar, bar.getWidth() * 0.6f);
        keyboard(0); // closing the keyboard closes the dialog
        assertNull(textDialog());
        TextItem text = onlyText();
        assertEquals("Hi", text.getText());
        assertEquals(2, text.getStyle());
        // textColor is private, so it is read through ReflectionHelpers.
        int colour = ReflectionHelpers.getField(text, "textColor");
        assertEquals(input.getCurrentTextColor(), colour);
        assertNotEquals(Color.WHITE, colour);

        PointF c = text.getCenter(); // double tap edits it again
        // Two taps with no sleep between them make a double tap.
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, c.x, c.y);
            touch(MotionEvent.ACTION_UP, c.x, c.y);
        }
        CameraHost.run(activity, frame, 300);
        // The dialog reopens holding the item's text.
        input = textDialog().getView().findViewById(R.id.edittext_input);
        assertEquals("Hi", input.getText().toString());
        keyboard(500);
        input.append("!");
        keyboard(0);
        assertEquals("Hi!", onlyText().getText());

        tap(360, 100); // still selected without handles: the photo, then the text, shows them
        tap(c.x, c.y);
        tap(c.x, c.y);
        draw();
        float[] p = text.getMappedPoints();
        // p[2],p[3] is the top-right corner handle, which opens the text editor for a text item.
        touch(MotionEvent.ACTION_DOWN, p[2], p[3]);
        touch(MotionEvent.ACTION_UP, p[2], p[3]);
        CameraHost.run(activity, frame, 300);
        assertEquals("Hi!", ((EditText) textDialog().getView().findViewById(R.id.edittext_input)).getText().toString());
    }

    @Test
    public void doodleDrawsStrokesInTheChosenColourUndoesAndApplies() throws Exception {
        // Doodle mode opens its own tool layout.
        CameraHost.click(activity, R.id.doodle_btn, frame);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_doodle_layout).getVisibility());
        // Each stroke is one down, five moves of (20, 10) and an up, and it makes one path.
        stroke(100, 100);
        DoodleItem doodle = items.getDoodleItem();
        assertEquals(1, doodle.getPathCount());
        // Red is the starting doodle colour.
        assertEquals(Color.RED, doodle.getLastPath().getPaint().getColor());
        View bar = activity.findViewById(R.id.doodle_color_selector_bar);
        // Slides to 75 % of the bar for a colour other than red.
        slide(bar, bar.getWidth() * 0.75f);
        stroke(100, 400);
        assertEquals(2, doodle.getPathCount());
        int colour = doodle.getLastPath().getPaint().getColor();
        assertNotEquals(Color.RED, colour);

        CameraHost.click(activity, R.id.undo_doodle_btn, frame);
        // Undo drops only the last path.
        assertEquals(1, doodle.getPathCount());
        CameraHost.click(activity, R.id.apply_doodle_btn, frame);
        assertEquals(View.GONE, activity.findViewById(R.id.edit_doodle_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_image_layout).getVisibility());
        stroke(300, 300); // applied: touches draw no more
        assertEquals(1, doodle.getPathCount());
    }

    @Test
    public void sharedPhotoHoldsStickerTextAndStroke() throws Exception {
        // The unedited photo, auto-saved at capture, is the baseline for the pixel differences.
        Uri autoSaved = ((CameraActivity) activity).getSession().getAutoSaveState().getAutoSavePath();
        Bitmap plain = BitmapFactory.decodeFile(autoSaved.getPath());
        pick(openStickers(), EmojiStickerPanel.class, 5);
        PointF sticker = last().getCenter();
        openText();
        keyboard(500);
        ((EditText) textDialog().getView().findViewById(R.id.edittext_input)).append("Hi");
        keyboard(0);
        PointF band = onlyText().getCenter(); // style 1: a dark band across the photo
        CameraHost.click(activity, R.id.doodle_btn, frame);
        stroke(50, 150);
        CameraHost.click(activity, R.id.apply_doodle_btn, frame);

        CameraHost.click(activity, R.id.btn_share, frame);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the send intent, and that intent's stream extra is the file that was
        // written.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap out = BitmapFactory.decodeFile(shared.getPath());
        assertEquals(plain.getWidth(), out.getWidth());
        // The scale from view pixels to output pixels, applied to every screen point sampled
        // below.
        float s = out.getWidth() / (float) canvas.getWidth();
        // A mean channel difference over 40 where the sticker or the stroke sits, over 20 under
        // the text band, and under 8 where nothing was added.
        assertTrue(diff(plain, out, sticker.x * s, sticker.y * s) > 40);
        assertTrue(diff(plain, out, 20 * s, band.y * s) > 20);
        assertTrue(diff(plain, out, 100 * s, 175 * s) > 40); // on the stroke from (50,150) to (150,200)
        assertTrue(diff(plain, out, 600 * s, 100 * s) < 8); // no item there
    }

    private StickerFragment openStickers() throws Exception {
        CameraHost.click(activity, R.id.sticker_btn, frame);
        return (StickerFragment) activity.getSupportFragmentManager().findFragmentByTag("StickerFragment");
    }

    /** Taps the sticker at that grid position (header cells included) of the given panel. */
    private void pick(StickerFragment dialog, Class<?> panel, int position) throws Exception {
        // Each tab's panel is a child fragment, and only the one of the given class is clicked.
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (panel.isInstance(f)) {
                GridView grid = f.getView().findViewById(R.id.sticker_gridView);
                // The child index is the position minus the first visible position, and the same
                // number serves as both position and id.
                grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
            }
        }
        // 300 ms lets the dialog close and the item be added.
        CameraHost.run(activity, frame, 300);
    }

    private EditText openText() throws Exception {
        CameraHost.click(activity, R.id.text_btn, frame);
        return textDialog().getView().findViewById(R.id.edittext_input);
    }

    private EditTextFragment textDialog() {
        return (EditTextFragment) activity.getSupportFragmentManager().findFragmentByTag("EditTextFragment");
    }

    private BaseItem last() {
        // The newest item, since added items are appended.
        return items.getItems().get(items.getItems().size() - 1);
    }

    private TextItem onlyText() {
        List<TextItem> texts = new ArrayList<>();
        for (BaseItem i : items.getItems()) if (i instanceof TextItem) texts.add((TextItem) i);
        // Fails when there is no text item or more than one.
        assertEquals(1, texts.size());
        return texts.get(0);
    }

    /** The phone's keyboard takes that many pixels of the screen's height (0: closed). */
    private void keyboard(int height) throws Exception {
        // 1280 px is the screen height for 640dp at xhdpi, which is 2x; the keyboard's height is
        // taken off it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(1280 - height);
        // Requesting layout lets the dialog's layout see the new height.
        textDialog().getView().getRootView().requestLayout();
        CameraHost.run(activity, frame, 300);
    }

    /** A single tap, well after the last one. */
    private void tap(float x, float y) throws Exception {
        // Sleeps 350 ms first so this tap is not taken as the second tap of a double tap.
        Thread.sleep(350);
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        touch(canvas, action, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are both the current uptime, with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        // Idling 50 ms runs the work the touch posted, such as drag or long-press timers.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static void slide(View bar, float x) {
        // Starts 5 px left of the target so the move ends on x; y stays at 5, inside the bar.
        touch(bar, MotionEvent.ACTION_DOWN, x - 5, 5);
        touch(bar, MotionEvent.ACTION_MOVE, x, 5);
        touch(bar, MotionEvent.ACTION_UP, x, 5);
    }

    private void stroke(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Ends at (x + 100, y + 50): from (50, 150) the stroke reaches (150, 200) and passes (100,
        // 175), the point the share test samples.
        for (int k = 1; k <= 5; k++) touch(MotionEvent.ACTION_MOVE, x + 20 * k, y + 10 * k);
        touch(MotionEvent.ACTION_UP, x + 100, y + 50);
    }

    /** Draws the canvas as the screen does, which places the selected item's handles. */
    private void draw() {
        // A throwaway ARGB_8888 bitmap the size of the canvas, drawn only for the side effect of
        // placing handles.
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Mean difference of the colour channels of two images over a 7x7 spot. */
    private static double diff(Bitmap a, Bitmap b, float x, float y) {
        long sum = 0;
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                // getPixel throws for points outside the bitmap, so each spot must lie at least 3
                // px inside both images.
                int p = a.getPixel((int) x + dx, (int) y + dy), q = b.getPixel((int) x + dx, (int) y + dy);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        // 49 pixels times 3 channels; for example, a sum of 5880 gives 40.
        return sum / (49 * 3.0);
    }
}
