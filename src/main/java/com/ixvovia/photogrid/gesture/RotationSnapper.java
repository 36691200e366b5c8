/*
 * Filters rotation steps so an item sticks at right angles. filterRotation negates the requested
 * step and, based on the item's current rotation, either snaps it onto 0, 90, 180, 270 or 360, or
 * holds it there until enough rotation has been requested. Snap state and the accumulated request
 * persist between calls.
 */
package com.ixvovia.photogrid.gesture;

import com.ixvovia.photogrid.shotitem.BaseItem;

public class RotationSnapper {
    private boolean allowRotation;
    private float accumulated;
    private boolean snapping;

    public RotationSnapper() {
        this.snapping = true;
        this.allowRotation = true;
        accumulated = 0;
    }

    private int snapAngle(float rotation) {
        return nearestRightAngle(rotation, 8);
    }

    /**
     * Returns the first listed angle within the tolerance, else -1; 93 with tolerance 5 gives 90,
     * while 96 gives -1.
     */
    private int nearestRightAngle(float rotation, float tolerance) {
        int[] allowedAngles = {0, 90, 180, 270, 360};
        for (int angle : allowedAngles) {
            if (Math.abs(angle - rotation) <= tolerance) {
                return angle;
            }
        }
        return -1;
    }

    private int snapNarrowAngle(float rotation) {
        return nearestRightAngle(rotation, 5);
    }

    public float filterRotation(BaseItem item, float rotateAngle) {
        float rotation = item.getRotation();
        rotateAngle = -rotateAngle;
        // Snap X degrees near right angles
        if (!snapping) {
            int nearestRightAngle = snapNarrowAngle(rotation);
            if (nearestRightAngle != -1) {
                snapping = true;
                allowRotation = false;
                accumulated = 0;
                // Returns exactly the correction that lands on the angle: a rotation of 87 gives
                // 3.
                rotateAngle = nearestRightAngle - rotation;
            } else {
                allowRotation = true;
            }
        } else {
            int nearestRightAngle = snapAngle(rotation);
            if (nearestRightAngle == -1) {
                snapping = false;
                accumulated = 0;
            } else {
                accumulated += rotateAngle;
            }

            // Requests accumulate while the item is held; once their total passes 8 in either
            // direction, rotation is let through again.
            if (Math.abs(accumulated) > 8) allowRotation = true;

            if (!allowRotation) {
                rotateAngle = 0;
            }
        }
        return rotateAngle;
    }

}
