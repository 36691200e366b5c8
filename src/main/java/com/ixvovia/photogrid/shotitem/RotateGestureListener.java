/*
 * Rotation gesture handler for ItemView. Only an emoji item in focus reacts: it is turned by the
 * gesture angle with its sign flipped, after snapping.
 */
package com.ixvovia.photogrid.shotitem;

import com.ixvovia.photogrid.helper.ShotItemChecks;
import com.ixvovia.photogrid.scale.GestureEvent;
import com.ixvovia.photogrid.scale.GestureListener;

class RotateGestureListener extends GestureListener {

    final ItemView view;

    RotateGestureListener(ItemView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(GestureEvent e) {
        boolean handled = false;
        if (e != null) {
            float angle = e.getAngle();
            BaseItem item = view.itemManager.getFocusItem();
            // Any other focus item, or no focus, leaves the event unhandled and returns false.
            if (ShotItemChecks.isEmojiItem(item)) {
                // The snapper may adjust the gesture angle before it is applied.
                angle = view.getRotationSnapper().filterRotation(item, -angle);
                // The snapped angle goes both to rotate and to rotateAround about the item's own
                // centre.
                item.rotate(angle);
                item.rotateAround(angle, item.getCenterX(), item.getCenterY());
                view.invalidate();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onScaleEnd(GestureEvent event) {
        super.onScaleEnd(event);
    }
}
