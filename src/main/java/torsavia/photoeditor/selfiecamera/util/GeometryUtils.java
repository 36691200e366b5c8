/*
 * Plane-geometry helpers on screen coordinates: a distance between two points and two direction
 * angles in degrees, all static and without state.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.graphics.PointF;

public class GeometryUtils {
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }


    /**
     * Gives the direction of p from the origin, in [0, 360) degrees, counterclockwise on a screen
     * whose y axis points down. (1, 0) is 0, (0, -1) is 90, (-1, 0) is 180, (0, 1) is 270, and the
     * origin is 0. Off the axes, the cosine-law term reduces to acos(|x| / length) and is then
     * adjusted by quadrant, so (1, 1) gives 360 - 45 = 315.
     */
    public static float angleOf(PointF p) {
        float angle = 0.0f;
        double oppositeSquare = Math.pow(p.y, 2.0d);
        double adjacentSquare = Math.pow(p.x, 2.0d);
        double hypotSquare = Math.pow(p.x, 2.0d) + Math.pow(p.y, 2.0d);
        float retAngle;
        if (p.x == 0.0f || p.y == 0.0f) {
            if (p.x > 0.0f && p.y == 0.0f) {
                retAngle = 0.0f;
            } else if (p.x < 0.0f && p.y == 0.0f) {
                retAngle = 180.0f;
            } else if (p.y > 0.0f && p.x == 0.0f) {
                retAngle = 270.0f;
            } else if (p.y < 0.0f && p.x == 0.0f) {
                retAngle = 90.0f;
            } else {
                retAngle = 0.0f;
            }
        } else {
            // Law of cosines, result in degrees
            double acosValue = (180.0d * Math.acos(((adjacentSquare + hypotSquare) - oppositeSquare) / ((Math.sqrt(adjacentSquare) * 2.0d) * Math.sqrt(hypotSquare)))) / Math.PI;
            if (p.x <= 0.0f || p.y <= 0.0f) {
                if (p.x >= 0.0f || p.y <= 0.0f) {
                    if (p.x >= 0.0f || p.y >= 0.0f) {
                        if (p.x > 0.0f && p.y < 0.0f) {
                            retAngle = (float) acosValue;
                        } else {
                            retAngle = angle;
                        }
                    } else {
                        retAngle = (float) (180.0d - acosValue);
                    }
                } else {
                    retAngle = (float) (acosValue + 180.0d);
                }
            } else {
                retAngle = 360.0f - (float) acosValue;
            }
        }
        // Float rounding can yield 360, which is folded back to 0.
        if (((int) retAngle) >= 360) {
            retAngle = angle;
        }
        return retAngle;
    }

    /**
     * Gives the direction of (dx, dy) = center - current, computed from asin(dx / length) and
     * mapped by quadrant. (-1, 0) gives 90, (0, 1) gives 180, (1, 0) gives 270, (0, -1) gives 360,
     * and (1, 1) gives 45 + 180 = 225. Coincident points give NaN.
     */
    public static float angleBetween(PointF center, PointF current) {
        float dx = center.x - current.x;
        float dy = center.y - current.y;
        double cosValue = dx / Math.sqrt((dx * dx) + (dy * dy));
        // Keeps rounding error from pushing the value outside the domain of asin.
        if (cosValue > 1.0d) {
            cosValue = 1.0d;
        } else if (cosValue < -1.0d) {
            cosValue = -1.0d;
        }
        float angle = (float) ((180.0d * Math.asin(cosValue)) / Math.PI);

        if (dx >= 0.0f && dy <= 0.0f) {
            return 360.0f - angle;
        } else if (dx <= 0.0f && dy <= 0.0f) {
            return -angle;
        } else if (dx <= 0.0f && dy >= 0.0f) {
            return angle + 180.0f;
        } else if (dx >= 0.0f && dy >= 0.0f) {
            return angle + 180.0f;
        }
        return 0.0f;
    }

}
