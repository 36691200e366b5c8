/*
 * Holds the shared geometry of an item drawn over the camera preview: four corners and a rotation
 * centre in item space (originalPoints), a model matrix that rotate, translate and scale
 * post-concatenate onto, and a drawMatrix that subclasses derive in updateLayout. Each of those
 * three transform calls changes matrix and then calls updateLayout, so drawMatrix and the mapped
 * points follow it. containsPoint hit-tests a touch against the corners mapped through drawMatrix
 * and also stores them in points, which getRotateHandle, getRotationAngle and getMidAngle read
 * afterwards.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;

import torsavia.photoeditor.selfiecamera.util.GeometryUtils;

/**
 * UI上表情元素的抽象结构
 */
public abstract class BaseItem {

    protected Context context;

    protected int previewWidth;
    protected int previewHeight;
    /**
     * Side length of the square item space the matrix works in; EmojiItem divides the larger
     * preview dimension by it to get the screen scale.
     */
    protected int previewSize;

    // the bitmap z order
    protected int zOrder = -1;

    /**
     * the bitmap`s 3x3 Matrix. The default is original image
     */
    protected Matrix matrix = new Matrix();
    /**
     * Screen transform, meaning matrix plus whatever preview mapping the subclass adds in
     * updateLayout; containsPoint and drawing use this, not matrix.
     */
    protected Matrix drawMatrix = new Matrix();
    /**
     * Running product of the factors passed to scale, kept beside matrix so sizes can be read
     * without decomposing it; scale(2) then scale(1.5) leaves 3.0 unless setScaleFactor overwrites
     * it.
     */
    protected double scaleFactor = 1.0;
    protected float baseRotation = 0;

    protected boolean enabled = true;
    protected boolean selected;

    protected boolean movable = true;

    protected boolean scalable = true;

    /**
     * 四个角点(下标0-7)与旋转中心点(下标8,9)的坐标
     */
    protected float[] originalPoints = new float[10];
    /**
     * Last mapped copy of originalPoints in the same layout; translate, updateLayout and
     * containsPoint all overwrite it, so its coordinate space is whatever the latest writer used.
     */
    protected float[] points = new float[10];

    /**
     * Cached results of getRotationAngle and getMidAngle, refreshed only when those getters run;
     * rotate may also reset rotationAngle.
     */
    public float rotationAngle;
    public float midAngle;

    protected Bundle extras = new Bundle();

    protected int areaHeight;

    // 以点积判断point相对于origin->corner的方向
    private boolean isSameSide(PointF origin, PointF corner,PointF point) {
        // Dot product of origin->point with origin->corner, positive when the point lies past the
        // line through origin perpendicular to that edge; origin (0,0), corner (10,0), point (5,5)
        // gives 50. A point exactly on that line gives 0 and counts as outside, while a NaN result
        // counts as inside.
        double d = (point.x - origin.x) * (corner.x - origin.x) + (point.y - origin.y) * (corner.y - origin.y);
        return d > 0 || Double.isNaN(d);
    }

    /**
     * Stops at the first NaN; infinite values are not reported.
     */
    private boolean containsNaN(float[] points) {
        boolean contains = false;
        for (int i = 0; i < points.length; i++) {
            if (Float.isNaN(points[i])) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * 根据变换后的matrix更新item在画布上对应的坐标
     */
    abstract void updateLayout();

    public void setScaleFactor(double factor) {
        this.scaleFactor = factor;
    }

    /**
     * The pivot is the rotation centre mapped through matrix alone, so it sits in the same space
     * as matrix rather than on screen.
     */
    public void rotate(float degrees) {
        PointF rotatePoint = getTransformedRotateHandle();
        matrix.postRotate(degrees, rotatePoint.x, rotatePoint.y);
        updateLayout();
        // Only the integer part is compared, so 360.4 or -360.2 resets the cached angle to 0 while
        // 359.9 is kept.
        if (Math.abs((int) rotationAngle) >= 360) {
            rotationAngle = 0;
        }
    }

    public void translate(float x, float y) {
        matrix.postTranslate(x, y);
        // Maps the corners with matrix alone; a subclass updateLayout that remaps them afterwards,
        // as EmojiItem's does with drawMatrix, replaces this result.
        matrix.mapPoints(points, originalPoints);
        updateLayout();
    }

    public void scale(float factor, float px, float py) {
        // gradual scale
        scaleFactor = scaleFactor * factor;
        // The pivot (px, py) is in matrix space, not screen space.
        matrix.postScale(factor, factor, px, py);
        updateLayout();
    }

    public void setPreviewSize(int previewSize) {
        this.previewSize = previewSize;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void drawItem(Canvas canvas);

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public abstract void release();

    public void setAreaHeight(int areaHeight) {
        Log.d("BaseItem", "" + areaHeight);
        this.areaHeight = areaHeight;
    }

    /**
     * Draws nothing by default; subclasses that show a selection outline override it.
     */
    public void drawBorder(Canvas canvas) {

    }

    public boolean containsPoint(float x, float y) {
        // Corners are mapped through drawMatrix, the on-screen transform, so x and y must be
        // screen coordinates too; the clone only supplies an array of the right size.
        float[] newPoints = originalPoints.clone();
        drawMatrix.mapPoints(newPoints, originalPoints);
        // Any NaN mapped coordinate makes every touch count as a hit, and points is left
        // unchanged.
        if (containsNaN(newPoints)) {
            return true;
        }
        // Keeps the screen-space corners so the rotation getters read the same coordinates that
        // were just hit-tested.
        points = newPoints;
        PointF a = new PointF(points[0], points[1]);
        PointF b = new PointF(points[2], points[3]);
        PointF c = new PointF(points[4], points[5]);
        PointF d = new PointF(points[6], points[7]);
        PointF e = new PointF(x, y);
        // The corners are walked a-b-c-d in order, and for a rectangle the four checks together
        // mean inside: with a(0,0), b(10,0), c(10,10), d(0,10), point (5,5) passes each check with
        // 50, while (15,5) fails the c->d check with -50.
        boolean insideEdgeDA = isSameSide(a, b, e);
        boolean insideEdgeAB = isSameSide(b, c, e);
        boolean insideEdgeBC = isSameSide(c, d, e);
        boolean insideEdgeCD = isSameSide(d, a, e);


        return insideEdgeDA && insideEdgeAB && insideEdgeBC && insideEdgeCD;
    }

    /**
     * 获得变换矩阵
     * @return 变换矩阵
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    /**
     * 获得item的缩放比率
     * @return item的缩放比率
     */
    public double getScaleFactor() {
        return scaleFactor;
    }

    /**
     * 判断item是否可用
     * @return item是否可用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 判断item是否能够缩放
     * @return item是否能够缩放
     */
    public boolean isScalable() {
        return scalable;
    }

    /**
     * 获得item中心点的坐标
     * @return item中心点的坐标
     */
    public PointF getRotateHandle() { // 从points数组中获得
        // Read from points, so it reflects whichever transform last wrote points, not necessarily
        // the current matrix.
        return new PointF(points[8], points[9]);
    }

    /**
     * 根据当前变换矩阵(matrix)重新计算
     * @return item中心点的坐标
     */
    public PointF getTransformedRotateHandle() {
        float[] newPoints = originalPoints.clone();
        // Recomputed from matrix on every call, independent of points; rotate uses this as its
        // pivot.
        matrix.mapPoints(newPoints, originalPoints);
        return new PointF(newPoints[8], newPoints[9]);
    }

    /**
     * 获得item变换后的宽度
     * @return item变换后的宽度
     */
    public int getWidth() { // 两个水平的边的长度相等, 所以取一个
        // Uses the untransformed edge from the first to the second corner times scaleFactor, so
        // rotation has no effect; a 100-unit edge at scaleFactor 1.5 gives 150, truncated toward
        // zero.
        return (int) (distance(originalPoints[0], originalPoints[1], originalPoints[2], originalPoints[3]) * scaleFactor);
    }

    /**
     * 获得item变换后的高度
     * @return item变换后的高度
     */
    public int getHeight() { // 两个竖的边长度相等, 所以取一个
        // Uses the untransformed edge from the second to the third corner times scaleFactor,
        // truncated the same way as getWidth.
        return (int) (distance(originalPoints[2], originalPoints[3], originalPoints[4], originalPoints[5]) * scaleFactor);
    }

    /**
     * 获得item的旋转角度
     * @return item的旋转角度
     */
    public float getRotationAngle() {
        // Vector from the rotation centre to the third corner (points[4], points[5]) with y
        // negated, so upward on screen is positive as on math axes.
        rotationAngle = GeometryUtils.angleOf(new PointF((points[4] - getRotateHandle().x), (getRotateHandle().y - points[5])));
        return rotationAngle;
    }

    /**
     * 获得item的中心角度
     * @return item的中心角度
     */
    public float getMidAngle() {
        // Midpoint of the edge between the second and third corners; the angle runs from the
        // rotation centre to that midpoint, with y flipped the same way.
        PointF edgeMid = new PointF((points[2] + points[4]) / 2, (points[3] + points[5]) / 2);
        midAngle = GeometryUtils.angleOf(new PointF((edgeMid.x - points[8]), (points[9] - edgeMid.y)));
        return midAngle;
    }

    public boolean isMovable() {
        return movable;
    }
}
