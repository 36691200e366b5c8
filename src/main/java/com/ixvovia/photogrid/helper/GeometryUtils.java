/*
 * Plane geometry helpers: distances, the direction angle of a point or of a pair of points, the
 * unsigned angle between two vectors, and a random integer in a range. Each method is stateless
 * and independent, except that distanceBetween adds a null guard around distance. All angles are
 * in degrees, and the two direction functions each use their own quadrant rules.
 */
package com.ixvovia.photogrid.helper;

import android.graphics.PointF;

import java.util.Random;

/**
 * 2D geometry utility methods for angles, distances, and random ranges.
 */
public class GeometryUtils {

    public static float distance(float startX, float startY, float endX, float endY) {
        float deltaX = startX - endX;
        float deltaY = startY - endY;
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Returns the point's direction from the origin in [0, 360), counterclockwise as seen with y
     * growing downward: (1, -1) gives 45, (1, 1) gives 315, (-1, -1) gives 135.
     */
    public static float angleOf(PointF point) {
        float axisAngle;
        float angle;
        double ySquared = Math.pow(point.y, 2.0d);
        double xSquared = Math.pow(point.x, 2.0d);
        double sumOfSquares = Math.pow(point.x, 2.0d) + Math.pow(point.y, 2.0d);
        if (!(point.x == 0.0f || point.y == 0.0f)) {
            // Law of cosines: angle between the x axis and the vector, in degrees
            double degrees = Math.acos((sumOfSquares + xSquared - ySquared)
                    / (Math.sqrt(xSquared) * (Math.sqrt(sumOfSquares) * 2.0d))) * 180.0d / Math.PI;
            // The cosine reduces to |x| / length, so degrees is the angle to the x axis in [0, 90]
            // before the branches below place it in its quadrant.
            if (point.x > 0.0f && point.y > 0.0f) {
                angle = 360.0f - (float) degrees;
            } else if (point.x < 0.0f && point.y > 0.0f) {
                angle = (float) (degrees + 180.0d);
            } else if (point.x < 0.0f && point.y < 0.0f) {
                angle = (float) (180.0d - degrees);
            } else if (point.x <= 0.0f || point.y >= 0.0f) {
                angle = 0.0f;
            } else {
                angle = (float) degrees;
            }
            // Folds a value that reaches 360, such as 360 minus a tiny angle rounded in float,
            // back to 0.
            if (((int) angle) >= 360) {
                return 0.0f;
            }
            return angle;
        }
        // Points on an axis skip the cosine, which would divide by zero for x = 0: +x gives 0, -x
        // gives 180, +y gives 270, -y gives 90, and the origin gives 0.
        if (point.x > 0.0f && point.y == 0.0f) {
            axisAngle = 0.0f;
        } else if (point.x < 0.0f && point.y == 0.0f) {
            axisAngle = 180.0f;
        } else if (point.y > 0.0f && point.x == 0.0f) {
            axisAngle = 270.0f;
        } else if (point.y >= 0.0f || point.x != 0.0f) {
            axisAngle = 0.0f;
        } else {
            axisAngle = 90.0f;
        }
        return ((int) axisAngle) < 360 ? axisAngle : 0.0f;
    }

    public static float angleBetween(PointF startPoint, PointF endPoint) {
        float x = startPoint.x - endPoint.x;
        float y = startPoint.y - endPoint.y;
        // The sine of the vector start minus end; the clamp stops rounding from pushing it past
        // plus or minus 1, where asin returns NaN.
        double sine = x / Math.sqrt((x * x) + (y * y));
        if (sine > 1.0d) {
            sine = 1.0d;
        } else if (sine < -1.0d) {
            sine = -1.0d;
        }
        float degrees = (float) ((Math.asin(sine) * 180.0d) / Math.PI);
        // asin gives -90 to 90, and these branches spread that over the quadrants: start (10, 10)
        // to end (0, 0) gives asin(0.707) = 45, and the last case returns 225; start (0, 10) to
        // end (0, 0) gives 180.
        if (x >= 0.0f && y <= 0.0f) {
            return 360.0f - degrees;
        }
        if (x <= 0.0f && y <= 0.0f) {
            return -degrees;
        }
        if (x <= 0.0f && y >= 0.0f) {
            return degrees + 180.0f;
        }
        if (x < 0.0f || y < 0.0f) {
            return 0.0f;
        }
        return degrees + 180.0f;
    }

    public static float angleBetweenVectors(PointF firstStart, PointF firstEnd, PointF secondStart, PointF secondEnd) {
        PointF firstVector = new PointF(firstEnd.x - firstStart.x, firstEnd.y - firstStart.y);
        PointF secondVector = new PointF(secondEnd.x - secondStart.x, secondEnd.y - secondStart.y);
        // The dot product over the product of the lengths gives the cosine, so the result is
        // unsigned in [0, 180]: (1, 0) against (0, 1) gives 90.
        return (float) Math.toDegrees(Math.acos(((firstVector.x * secondVector.x) + (firstVector.y * secondVector.y)) / (firstVector.length() * secondVector.length())));
    }

    public static int randomInRange(int start, int end) {
        // Start is inclusive and end exclusive, so (3, 7) yields 3 to 6; end must exceed start or
        // nextInt throws IllegalArgumentException. Each call creates a new Random.
        return new Random().nextInt(end - start) + start;
    }

    public static float distanceBetween(PointF startPoint, PointF endPoint) {
        // A null for either point gives 0 instead of throwing.
        if (startPoint == null || endPoint == null) {
            return 0.0f;
        }
        return distance(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
    }

}
