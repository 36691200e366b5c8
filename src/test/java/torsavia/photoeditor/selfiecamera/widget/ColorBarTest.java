/*
 * Checks how ColorSelectorBar turns a touch's x position into a colour. A 400 by 48 px bar is
 * measured and laid out by hand, and a listener records each colour reported. Move events at five
 * x positions, including one left of the bar and one right of it, must give white, white, black
 * and then two hues. The expected hues come from the formula in the comment below and the bar's
 * 400 px width, so changing the width or the white and black zones means changing these numbers.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The colour bar of the doodle and text controls: white, then black, then the hues along the finger's x. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorBarTest {
    @Test
    public void fingerPositionChoosesWhiteBlackOrHue() {
        // A null AttributeSet creates the bar with no XML attributes.
        ColorSelectorBar bar = new ColorSelectorBar(RuntimeEnvironment.getApplication(), null);
        // Measured and laid out by hand because the bar has no window; the 400 px width is what
        // the hue numbers depend on.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 48);
        final List<Integer> colours = new ArrayList<>();
        bar.setColorSelectionListener(new ColorSelectionListener() {
            // Only colour changes are recorded; the start and end callbacks are left empty.
            public void onSelectionStart(View view) {
            }

            public void onColorChanged(int color) {
                colours.add(color);
            }

            public void onSelectionEnd(View view) {
            }
        });
        // At xhdpi, 1dp is 2 px. -10 lies left of the bar, 20 is in the white zone, 45 is in the
        // black zone just left of the 48 px mark, 200 is a hue and 500 lies past the right edge.
        for (float x : new float[]{-10, 20, 45, 200, 500}) {
            bar.onTouch(bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        // the hue runs from the 24dp (48px) mark: (x - 48) * 360 / width; past the right edge it stays at the edge
        float[] hue = {(200 - 48) * 0.9f, (400 - 48) * 0.9f};
        assertEquals(5, colours.size());
        assertEquals(Color.WHITE, (int) colours.get(0));
        assertEquals(Color.WHITE, (int) colours.get(1));
        assertEquals(Color.BLACK, (int) colours.get(2));
        // The hues are compared at full saturation and value, the only colours the bar reports
        // past the black zone.
        assertEquals(Color.HSVToColor(new float[]{hue[0], 1, 1}), (int) colours.get(3));
        assertEquals(Color.HSVToColor(new float[]{hue[1], 1, 1}), (int) colours.get(4));
    }
}
