/*
 * Turns DOWN, MOVE and UP into starting, smoothing and closing a path on the doodle item that
 * ItemManager supplies, with lastX and lastY shared by the three stroke methods as the last
 * accepted point. Other actions, including CANCEL, are consumed but change nothing.
 */
package com.ixvovia.photogrid.gesture;

import android.view.MotionEvent;
import com.ixvovia.photogrid.scale.ScaleCallback;
import com.ixvovia.photogrid.helper.ShotItemChecks;
import com.ixvovia.photogrid.shotitem.DoodleItem;
import com.ixvovia.photogrid.shotitem.ItemManager;

/**
 * Draws freehand strokes into the doodle item. It acts only while the focused item passes
 * isDoodleItem.
 */
public class DrawTouchListener implements TouchDetector {
    /**
     * Last accepted point of the current stroke; only beginStroke and accepted moves update it.
     */
    private float lastX = 0;
    private float lastY = 0;

    protected void beginStroke(float x, float y) {
        DoodleItem doodle = ItemManager.getInstance().getDoodleItem();
        if (doodle != null) {
            lastX = x;
            lastY = y;
            doodle.startPath(x, y);
        }
    }

    @Override
    public void setListener(GestureCallback listener) {

    }

    @Override
    public void setScaleListener(ScaleCallback scaleListener) {

    }

    protected void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        DoodleItem doodle = ItemManager.getInstance().getDoodleItem();
        // Moves under 4 pixels on both axes are dropped without moving the anchor, so small
        // jitters add up until one axis reaches 4. From (10,10), a move to (16,12) passes and
        // curves to the midpoint (13,11) with (10,10) as the control point.
        if ((dx >= 4 || dy >= 4) && doodle != null
                && doodle.getLastPath() != null) {
            doodle.getLastPath().quadTo(lastX, lastY, (lastX + x) / 2,
                    (lastY + y) / 2);
            lastX = x;
            lastY = y;

        }
    }

    protected void endStroke(float x, float y) {
        DoodleItem doodle = ItemManager.getInstance().getDoodleItem();
        if (doodle != null && doodle.getLastPath() != null) {
            // Closes the stroke with a straight segment from the last midpoint to the last
            // accepted point.
            doodle.getLastPath().lineTo(lastX, lastY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed for other handlers.
        if (!ShotItemChecks.isDoodleItem(ItemManager.getInstance().getFocusItem())) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
                endStroke(x, y);
                break;

            default:
                break;
        }
        return true;
    }

}
