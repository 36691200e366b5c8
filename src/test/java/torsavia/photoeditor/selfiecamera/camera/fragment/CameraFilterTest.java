/*
 * Tests the camera's filter strip: its 21 items, selection by tap and by swipe, the first-run tip,
 * and the chosen filter reaching the taken photo and its preview. Renderer replaces `setFilter` on
 * `a_2` and records each filter chain it receives as a string, so tests can compare chains instead
 * of pixels. `setUp` clears that static record, and `shootWithFilter` clears it again before the
 * shutter, so later assertions only see chains sent after that point. Selection is read back
 * through AppPreferences, which is also how a reopened camera restores it.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovia.filter.FilterFactoryTest;
import com.ixvovia.photogrid.data.GridParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.a_2;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.CameraActivity;
import torsavia.photoeditor.selfiecamera.camera.entity.CameraProperties;
import torsavia.photoeditor.selfiecamera.data.ImageStatus;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

import static org.junit.Assert.*;

/** The camera's filter strip, swipes and tip, and the chosen filter reaching the photo and its preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CameraFilterTest.Renderer.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class CameraFilterTest {
    /** Records the chains the app hands to the renderer stand-in (live preview and photo alike). */
    @Implements(a_2.class)
    public static class Renderer {
        /**
         * Static, because Robolectric creates shadow instances itself; the tests read the list
         * directly, and only `setUp` and the tests clear it.
         */
        static final List<String> chains = new ArrayList<>();

        @Implementation
        public void setFilter(GPUImageFilter filter) {
            // Stores the string that FilterFactoryTest.chain gives for the filter, in the order
            // the calls arrive.
            chains.add(FilterFactoryTest.chain(filter));
        }
    }

    // Type 3 (Morning): focus overlay, colour matrix, tone curve.
    static final String MORNING = "Group[NormalBlend, ColorMatrix, ToneCurve]";
    private Bitmap frame;

    @Before
    public void setUp() {
        frame = CameraHost.loadImage("src/test/resources/frame.png");
        Renderer.chains.clear();
    }

    private FragmentActivity openStrip() throws Exception {
        FragmentActivity a = CameraHost.start(null, frame);
        CameraHost.click(a, R.id.camera_filter_button, frame);
        return a;
    }

    private static RecyclerView strip(FragmentActivity a) {
        return (RecyclerView) a.findViewById(R.id.filter_list_view);
    }

    /**
     * Sends a down at (360, 500) and an up 80 ms later shifted by `dx`, then runs the camera for
     * 200 ms so the change settles. In the tests below, dx -100 moves to the previous filter and
     * +100 to the next.
     */
    private void swipe(FragmentActivity a, float dx) throws Exception {
        View preview = a.findViewById(R.id.camera_preview_layout);
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 500, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 360 + dx, 505, 0));
        CameraHost.run(a, frame, 200);
    }

    @Test
    public void stripListsEachFilterWithNameColourAndThumbnail() throws Exception {
        FragmentActivity a = openStrip();
        Resources res = a.getResources();
        String[] names = res.getStringArray(R.array.filter_names), colors = res.getStringArray(R.array.filter_colors);
        RecyclerView list = strip(a);
        assertTrue(list.isShown());
        // Scrolling to position 20 binds the tail of the list, so the loop checks the last items
        // and the final child must be "Cocoa".
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        CameraHost.run(a, frame, 200);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            int pos = list.getChildAdapterPosition(item);
            TextView name = (TextView) item.findViewById(R.id.filter_name);
            // Each visible item is matched by its adapter position, not its child index, against
            // the name and colour arrays.
            assertEquals(names[pos], name.getText().toString());
            assertEquals(Color.parseColor(colors[pos]), ((ColorDrawable) name.getBackground()).getColor());
            assertNotNull(((ImageView) item.findViewById(R.id.filter_thumbnail)).getDrawable());
        }
        assertEquals("Cocoa", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.filter_name)).getText().toString());
    }

    @Test
    public void tapAndSwipeSelectTheFilterAndItIsRemembered() throws Exception {
        FragmentActivity a = openStrip();
        // Tapping position 3 must store 3, show its name in the `remaining_seconds` label and send
        // the Morning chain as the last renderer call.
        strip(a).findViewHolderForAdapterPosition(3).itemView.performClick();
        CameraHost.run(a, frame, 200);
        assertEquals(3, AppPreferences.getEffectFilter(a));
        assertEquals("Morning", ((TextView) a.findViewById(R.id.remaining_seconds)).getText().toString());
        assertEquals(MORNING, Renderer.chains.get(Renderer.chains.size() - 1));
        for (int i = 0; i < 5; i++) {
            ImageView thumb = (ImageView) strip(a).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.filter_thumbnail);
            // Among the first five thumbnails, only the selected one carries a colour filter.
            assertEquals(i == 3, thumb.getColorFilter() != null);
        }
        // Trace: from 3, one swipe of -100 gives 2, then two swipes of +100 give 3 and then 4.
        swipe(a, -100);
        assertEquals(2, AppPreferences.getEffectFilter(a));
        assertEquals("Story", ((TextView) a.findViewById(R.id.remaining_seconds)).getText().toString());
        swipe(a, 100);
        swipe(a, 100);
        assertEquals(4, AppPreferences.getEffectFilter(a));
        assertNotNull(((ImageView) strip(a).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.filter_thumbnail)).getColorFilter());
        a.finish();

        Renderer.chains.clear();
        FragmentActivity again = openStrip();
        // A new camera reads the stored 4 back: the strip marks position 4 and the renderer gets
        // its chain.
        assertNotNull(((ImageView) strip(again).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.filter_thumbnail)).getColorFilter());
        assertEquals(MORNING, Renderer.chains.get(Renderer.chains.size() - 1)); // Vitality has Morning's stages
    }

    @Test
    public void firstRunTipOpensTheStripOnce() throws Exception {
        FragmentActivity a = CameraHost.start(null, frame);
        View tip = a.findViewById(R.id.camera_filter_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Tapping the tip clears the FilterTip preference, opens the strip and removes the tip
        // view entirely, so a later lookup finds nothing.
        tip.performClick();
        CameraHost.run(a, frame, 800);
        assertFalse(AppPreferences.getBooleanPref(a, "FilterTip", true));
        assertTrue(strip(a).isShown());
        assertNull(a.findViewById(R.id.camera_filter_tip));
        a.finish();
        FragmentActivity again = CameraHost.start(null, frame);
        // With the preference cleared, a new camera creates no overlay and keeps its tip out of
        // sight.
        assertNull(CameraHost.cameraFragment(again).overlayView);
        assertFalse(again.findViewById(R.id.camera_filter_tip).isShown());
    }

    private FragmentActivity shootWithFilter(int position) throws Exception {
        FragmentActivity a = openStrip();
        // Scrolls first, because a RecyclerView has no view holder for an item that is not bound,
        // and the click below would fail.
        strip(a).scrollToPosition(position);
        CameraHost.run(a, frame, 100);
        strip(a).findViewHolderForAdapterPosition(position).itemView.performClick();
        CameraHost.run(a, frame, 200);
        // Clearing here drops the chains from selection, so only chains from the shutter onward
        // are left.
        Renderer.chains.clear();
        CameraHost.click(a, R.id.camera_shutter, frame);
        // The photo is saved and loaded by the preview off the main thread: wait until a photo chain reached the renderer.
        for (int i = 0; i < 50 && !Renderer.chains.toString().contains("Parameterized"); i++) CameraHost.run(a, frame, 200);
        return a;
    }

    @Test
    public void photoTakenWithAFilterCarriesItsIdAndAlpha() throws Exception {
        FragmentActivity a = shootWithFilter(3);
        List<ImageStatus> statuses = new ArrayList<>(((CameraActivity) a).getSession().getPhotoProperties().values());
        assertEquals(1, statuses.size());
        CameraProperties props = statuses.get(0).getCameraProperties();
        // The camera side records filter 3 with alpha 10, and the grid params built from it carry
        // type 3 with strength 1.
        assertEquals(3, props.getFilterId());
        assertEquals(10f, props.getFilterAlpha(), 0);
        GridParams params = statuses.get(0).toGridParams(false);
        assertEquals(3, params.getFilterType());
        assertEquals(1f, params.getStrength(), 0);
    }

    @Test
    public void previewLoadBuildsTheChosenFiltersChain() throws Exception {
        shootWithFilter(3).finish();
        // ISGPUFilter.apply: FilterFactory's group around the strength group around the type's recipe.
        assertTrue(Renderer.chains.toString(), Renderer.chains.contains("Group[Parameterized[" + MORNING + "]]"));
        Renderer.chains.clear();
        shootWithFilter(0); // the original
        // Position 0 has no recipe of its own, so the plain Filter sits inside the same two
        // wrappers.
        assertTrue(Renderer.chains.toString(), Renderer.chains.contains("Group[Parameterized[Filter]]"));
    }
}
