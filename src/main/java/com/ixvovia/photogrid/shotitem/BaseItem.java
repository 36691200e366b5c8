/*
 * Holds the shared geometry and state of a drawable grid item: a Matrix transform maps five local
 * x,y pairs into mappedPoints. The first four pairs are the corners and the fifth, at indices 8
 * and 9, is the center. translate, rotateMatrix, rotateAround and scale each post-concatenate onto
 * that matrix and then remap the points, so mappedPoints stays current. rotate only changes the
 * stored degree. Hit testing and the center, angle and scale queries all read these two arrays, so
 * localPoints must be filled before their results mean anything. Subclasses supply drawing, bounds
 * and clearing, and extend saveState, which writes into one reused Bundle.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.ixvovia.photogrid.helper.GeometryUtils;

import java.util.Arrays;

public abstract class BaseItem {
    protected boolean changed;
    protected Bundle bundle = new Bundle();
    protected Matrix transform = new Matrix();
    /**
     * Cumulative zoom factor: scale() multiplies it along with the matrix, while setScale
     * overwrites it without touching the matrix.
     */
    protected double scale = 1.0D;
    /**
     * Angle kept by rotate(), separate from transform; rotate never alters the matrix.
     */
    protected float degree = 0.0F;
    protected boolean movable = true;
    protected boolean visible = true;
    /**
     * -1 is the ARGB int 0xFFFFFFFF, opaque white.
     */
    protected int bgColor = -1;
    protected Context context;
    protected int mode = 1;
    protected int layoutWidth;
    protected int layoutHeight;
    protected Matrix backgroundMatrix = new Matrix();
    protected boolean vFlip = false;
    protected boolean hFlip = false;
    public float rotationAngle;
    public float sideAngle;
    protected boolean selected;
    /**
     * Five x,y pairs in item space: contains reads pairs 0 to 3 as top-left, bottom-left,
     * bottom-right, top-right, and getCenter reads the fifth pair (indices 8 and 9) as the center.
     */
    protected float[] localPoints = new float[10];
    /**
     * localPoints after transform, refreshed by each matrix-changing method; contains may replace
     * this with a new array.
     */
    protected float[] mappedPoints = new float[10];

    public BaseItem(Context context) {
        this.changed = true;
        this.context = context;
        this.baseScale = 1.0D;
        this.scale = 1.0D;
    }

    /***
     * 判断向量p0->p2与p0->p1的点积是否为正（NaN也视为真）
     */
    private boolean isSameSide(PointF p0, PointF p1, PointF p2) {
        boolean result = false;
        // Positive means p2 lies past p0 in the direction of p0->p1; a point exactly on the
        // perpendicular through p0 gives 0 and counts as false.
        double dotProduct = (p2.x - p0.x) * (p1.x - p0.x) + (p2.y - p0.y) * (p1.y - p0.y);
        if (dotProduct > 0 || Double.isNaN(dotProduct)) {
            result = true;
        }

        return result;
    }

    private boolean hasNaN(float[] points) {
        for (int i = 0; i < points.length; i++) {
            if (Float.isNaN(points[i])) {
                return true;
            }
        }

        return false;
    }

    protected double baseScale = 1.0D;

    /**
     * Default does nothing and returns 0; subclasses override it to lay themselves out for a w by
     * h area.
     */
    public int measure(int w, int h) {
        return 0;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return this.scale;
    }

    public void rotate(float degree) {
        // A nonzero delta accumulates and is wrapped by float %, which keeps the sign: 350 + 20
        // gives 10 and -350 - 20 gives -10. A zero delta resets the angle to 0 instead of leaving
        // it unchanged.
        if (degree != 0) {
            this.degree += degree;
            this.degree %= 360.0F;
        } else if (degree == 0) {
            this.degree = 0;
        }
        Log.e("BaseItem", "mDegree=" + this.degree);
    }

    public float getDegree() {
        return this.degree;
    }

    public void translate(float dx, float dy) {
        // Post-translation applies after any earlier rotation or scale, so dx and dy are in screen
        // space.
        transform.postTranslate(dx, dy);
        transform.mapPoints(mappedPoints, localPoints);
    }

    public void rotateAround(float degree, float centerX, float centerY) {
        rotateMatrix(degree, centerX, centerY);
        transform.mapPoints(mappedPoints, localPoints);
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void drawToBitmap(Bitmap output);

    public abstract void draw(Canvas canvas);

    public boolean isMovable() {
        return movable;
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void rotateMatrix(float degree, float centerX, float centerY) {
        // Rotates around a screen-space pivot without updating degree, so getDegree and the
        // matrix-derived getRotation can differ.
        transform.postRotate(degree, centerX, centerY);
        transform.mapPoints(mappedPoints, localPoints);
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public void drawOverlay(Canvas canvas) {

    }

    public void setChanged(boolean isChanged) {
        changed = isChanged;
    }

    public abstract void clear();

    public boolean contains(float x, float y) {

        // Maps the corners into a fresh array. If any coordinate is NaN the point counts as inside
        // and mappedPoints is left as it was. Otherwise the fresh array replaces mappedPoints, so
        // arrays earlier returned by getMappedPoints stop being updated.
        float[] mappedPoints = localPoints.clone();
        transform.mapPoints(mappedPoints, localPoints);
        if (hasNaN(mappedPoints)) {
            return true;
        }

        this.mappedPoints = mappedPoints;

        PointF topLeft = new PointF(this.mappedPoints[0], this.mappedPoints[1]);
        PointF bottomLeft = new PointF(this.mappedPoints[2], this.mappedPoints[3]);
        PointF bottomRight = new PointF(this.mappedPoints[4], this.mappedPoints[5]);
        PointF topRight = new PointF(this.mappedPoints[6], this.mappedPoints[7]);
        PointF input = new PointF(x, y);
        // Each test checks that the input lies beyond one corner along the edge leaving it, and
        // the four together bound it on both axes. Take a rectangle TL(0,0), BL(0,10), BR(10,10),
        // TR(10,0): (5,5) gives 50 in all four tests and is inside, while (5,-1) gives -10 in the
        // first test and is outside. Points exactly on an edge give 0 and are outside.
        boolean r1 = isSameSide(topLeft, bottomLeft, input);
        boolean r2 = isSameSide(bottomLeft, bottomRight, input);
        boolean r3 = isSameSide(bottomRight, topRight, input);
        boolean r4 = isSameSide(topRight, topLeft, input);
        return r1 && r2 && r3 && r4;
    }

    public abstract RectF getBounds();

    public Context getContext() {
        return context;
    }

    public void scale(float k, float centerX, float centerY) {
        // k multiplies both the scale field and the matrix, so two calls with k = 2 take scale
        // from 1 to 4.
        scale *= k;
        transform.postScale(k, k, centerX, centerY);
        transform.mapPoints(mappedPoints, localPoints);
    }

    public boolean isActiveAt(int time) {
        return false;
    }

    public Matrix getTransform() {
        return transform;
    }

    public float[] getMatrixValues() {
        // Returns a new 9-element array in Matrix.getValues order, so editing it does not affect
        // transform.
        float values[] = new float[9];
        transform.getValues(values);
        return values;
    }

    public float[] getBackgroundMatrixValues() {
        return toValues(backgroundMatrix);
    }

    private static final float[] toValues(Matrix m) {
        float values[] = new float[9];
        m.getValues(values);
        return values;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public float[] getMappedPoints() {
        return mappedPoints;
    }

    public float getRotationAngle() {
        // Vector from the center to the bottom-right pair with y negated, turning screen
        // coordinates (y down) into a y-up frame before angleOf; the result is also cached in
        // rotationAngle.
        rotationAngle = GeometryUtils.angleOf(new PointF(mappedPoints[4] - getCenter().x, getCenter().y - mappedPoints[5]));
        return rotationAngle;
    }

    /**
     * @return 边的中点与中心点的角度 ;逆时钟角度
     */
    public float getSideAngle() {
        // Midpoint of the second and third corner pairs (indices 2 to 5).
        PointF centerTopSidePoint = new PointF((mappedPoints[2] + mappedPoints[4]) / 2, (mappedPoints[3] + mappedPoints[5]) / 2);
        // Vector from the center to that midpoint with y negated for a y-up frame; the angle is
        // cached in sideAngle.
        sideAngle = GeometryUtils.angleOf(new PointF(centerTopSidePoint.x - mappedPoints[8], mappedPoints[9] - centerTopSidePoint.y));
        return sideAngle;
    }

    public PointF getCenter() {
        return new PointF(mappedPoints[8], mappedPoints[9]);
    }

    public int getScaledWidth() {
        // Length of the edge between the first two local pairs times scale, truncated: a 200-unit
        // edge at scale 1.5 gives 300.
        return (int) (distance(localPoints[0], localPoints[1], localPoints[2], localPoints[3]) * scale);
    }

    public int getScaledHeight() {
        // Same as getScaledWidth but uses the edge between the second and third pairs.
        return (int) (distance(localPoints[2], localPoints[3], localPoints[4], localPoints[5]) * scale);
    }

    public float getCenterX() {
        return mappedPoints[8];
    }

    public float getCenterY() {
        return mappedPoints[9];
    }

    public float getScaleRatio() {
        // Ratio of the first mapped edge to the same local edge, so it reflects the real matrix
        // scale rather than the scale field: local 100 and mapped 150 give 1.5.
        float result = GeometryUtils.distance(
                mappedPoints[0],
                mappedPoints[1],
                mappedPoints[2],
                mappedPoints[3]
        ) / GeometryUtils.distance(
                localPoints[0],
                localPoints[1],
                localPoints[2],
                localPoints[3]
        );

        return result;
    }


    /**
     * 求出旋转角
     * <p>
     * Returns the rotation angle of the laid out box in real time.
     *
     * @return the angle of rotation in degrees.
     */
    public float getRotation() {
        PointF p0 = new PointF(localPoints[0], localPoints[1]);
        PointF p1 = new PointF(localPoints[2], localPoints[3]);
        PointF mp0 = new PointF(mappedPoints[0], mappedPoints[1]);
        PointF mp1 = new PointF(mappedPoints[2], mappedPoints[3]);

        float angle = GeometryUtils.angleBetweenVectors(p0, p1, mp0, mp1);

        float dx = mp1.x - mp0.x;
        float dy = mp1.y - mp0.y;

        // dx and dy give the screen direction of the mapped first edge. When it points up (dy < 0)
        // with a nonzero dx, the angle is reflected, e.g. 30 becomes 330. A dx of exactly 0 is not
        // reflected.
        if (dx < 0 && dy < 0) {
            angle = 360 - angle;
        } else if (dx > 0 && dy < 0) {
            angle = 360 - angle;
        }

        return angle;
    }

    public void saveState() {
        // Matrices are stored as Arrays.toString text such as [1.0, 0.0, ...] rather than float
        // arrays. Every call overwrites these keys in the same reused bundle. The subclasses shown
        // call this first, then add their own keys.
        bundle.putBoolean("IsChanged", changed);
        bundle.putString("Matrix", Arrays.toString(getMatrixValues()));
        bundle.putDouble("Scale", scale);
        bundle.putFloat("Degree", degree);

        bundle.putInt("BGColor", bgColor);
        bundle.putInt("LayoutWidth", layoutWidth);
        bundle.putInt("LayoutHeight", layoutHeight);

        bundle.putString("BackgroundMatrix", Arrays.toString(getBackgroundMatrixValues()));
        bundle.putBoolean("IsVFlip", vFlip);
        bundle.putBoolean("IsHFlip", hFlip);
        bundle.putBoolean("IsSelected", selected);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHFlip(boolean hFlip) {
        this.hFlip = hFlip;
    }

    public float[] getLocalPoints() {
        return localPoints;
    }
}
