/*
 * Tests RotationSnapper on a 100x50 BaseItem whose fifth point is its centre (50,25). turn passes
 * a hand turn, negated as ItemView does, through filterRotation and applies the result around that
 * centre. The trace from 80 degrees shows the rules: near a right angle the item jumps onto it,
 * then turns are swallowed until the hand has gone more than eight degrees on, and only that last
 * turn passes.
 */
package com.ixvovia.photogrid.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixvovia.photogrid.shotitem.BaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** A sticker turned with its corner handle sticks at right angles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotationSnapTest {
    /** What the snapper lets a turn of the hand by that many degrees do to the item (ItemView passes the turn negated). */
    private static float turn(RotationSnapper snapper, BaseItem item, float degrees) {
        float applied = snapper.filterRotation(item, -degrees);
        // The rotation is about (50,25), the box's centre, so the turn changes only the angle.
        item.rotateAround(applied, 50, 25);
        return applied;
    }

    private static BaseItem box(float degrees) {
        BaseItem item = new BaseItem(RuntimeEnvironment.getApplication()) {
            {
                // The four corners clockwise from the top left, then the centre.
                localPoints = new float[]{0, 0, 100, 0, 100, 50, 0, 50, 50, 25};
            }

            public void drawToBitmap(Bitmap output) {
            }

            public void draw(Canvas canvas) {
            }

            public void clear() {
            }

            public RectF getBounds() {
                return null;
            }
        };
        item.rotateAround(degrees, 50, 25);
        return item;
    }

    /** A snapper that has let go of the item, as after the hand turned it away from 0. */
    private static RotationSnapper free(BaseItem item) {
        RotationSnapper snapper = new RotationSnapper();
        snapper.filterRotation(item, 0);
        return snapper;
    }

    @Test
    public void comingWithinFiveDegreesLandsOnTheRightAngleAndHoldsForEightDegrees() {
        BaseItem item = box(80);
        RotationSnapper snapper = free(item);
        // 80 is ten degrees off 90, so the turn passes in full and the item reaches 84.
        assertEquals(4, turn(snapper, item, 4), 0.001);
        assertEquals(2, turn(snapper, item, 2), 0.001); // from 84, six degrees off: free
        assertEquals(4, turn(snapper, item, 1), 0.01); // from 86 lands on 90
        assertEquals(90, item.getRotation(), 0.01);
        // Held at 90: each 3-degree turn is swallowed, bringing the hand's total to 3 and then 6.
        assertEquals(0, turn(snapper, item, 3), 0);
        assertEquals(0, turn(snapper, item, 3), 0);
        assertEquals(3, turn(snapper, item, 3), 0.001); // nine degrees of hand: free again
        // The release applies only the last 3 degrees, not the 6 held back, so 90 + 3 = 93.
        assertEquals(93, item.getRotation(), 0.01);
    }
}
