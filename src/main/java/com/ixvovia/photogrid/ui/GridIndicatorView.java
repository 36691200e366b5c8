/*
 * Draws a grid template bitmap centred in the view and fills its cells one at a time with an
 * animated scale-up. setGridType loads the bitmap and the cell polygons, whose points are
 * percentages of the bitmap size. The cell at position is drawn at currentScale and earlier cells
 * at endScale; when frozen, later cells are drawn at endScale too. startTransition runs a
 * ValueAnimator whose IndicatorUpdateListener writes currentScale and whose
 * IndicatorAnimationListener advances position, so those listeners share position, currentScale,
 * startScale and frozen with this view. Each setter for colour, scales and time rebuilds the
 * paints and animator through resetState, because the animator captures those values when it is
 * created.
 */
package com.ixvovia.photogrid.ui;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import com.ixvovia.photogrid.ColorRes;
import com.ixvovia.photogrid.data.ShotData;
import com.ixvovia.photogrid.data.ShotDataManager;

public class GridIndicatorView extends View {

  private final String tag = "GridIndicatorView";
  private ValueAnimator animator;

  private Bitmap gridBitmap;

  private Paint bitmapPaint;
  private Paint fillPaint;
  private int fillColor;
  /**
   * Index of the cell being animated; cells with a lower index count as done.
   */
  int position = 0;
  float startScale = 0.01f;
  private float endScale = 0.9f;
  float currentScale = startScale;
  private int animationTime = 250;
  /**
   * Each cell is a polygon of points given in percent of the bitmap, 0 to 100 on each axis; null
   * until setGridType.
   */
  private PointF[][] cells = null;
  /**
   * When true, cells after position are also drawn filled and the scale is not reset after a step.
   */
  boolean frozen;

  public GridIndicatorView(Context context) {
    super(context);
    init();
  }

  public GridIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public GridIndicatorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GridIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  public void startTransition() {

    // With one cell or none there is nothing to step through.
    if (cells == null || cells.length <= 1) {
      return;
    }

    // A scale away from startScale means a step is running, or has finished while frozen (the
    // scale then stays at endScale). That step is counted as done and position moves on before the
    // next one starts.
    if (Math.abs(currentScale - startScale) > 0.000001) {
      position++;
      if (!frozen) {
        currentScale = startScale;
      }
      clearAnimation();
    }

    animator.start();
  }

  /**
   * Converts percent points to bitmap pixels: (50, 25) on a 200 by 400 bitmap becomes (100, 100).
   * path.close joins the last point back to the first.
   */
  private Path buildClipPath(PointF[] points) {
    Path path = new Path();
    path.moveTo(
        points[0].x * gridBitmap.getWidth() / 100.0f,
        points[0].y * gridBitmap.getHeight() / 100.0f);
    for (int i = 1; i < points.length; i++) {
      path.lineTo(
          points[i].x * gridBitmap.getWidth() / 100.0f,
          points[i].y * gridBitmap.getHeight() / 100.0f);
    }
    path.close();
    return path;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    if (gridBitmap == null) {
      return;
    }

    canvas.save();

    // Integer division centres the bitmap: a 500-wide canvas with a 300-wide bitmap shifts by 100.
    // The cell paths below share this origin.
    canvas.translate(
        (canvas.getWidth() - gridBitmap.getWidth()) / 2,
        (canvas.getHeight() - gridBitmap.getHeight()) / 2);

    // Cells are drawn first so the grid bitmap is painted over them.
    drawCells(canvas);

    drawGridBitmap(canvas);

    canvas.restore();
  }

  private void drawGridBitmap(Canvas canvas) {
    Matrix matrix = new Matrix();
    canvas.drawBitmap(gridBitmap, matrix, bitmapPaint);
  }

  private void drawCells(Canvas canvas) {
    if (cells == null || cells.length < 2) {
      return;
    }

    for (int i = 0; i < cells.length; i++) {
      PointF[] cell = cells[i];

      // With position 2 of 4 cells, cells 0 and 1 are filled, cell 2 animates and cell 3 stays
      // empty unless frozen. Once position passes the last index, every cell is drawn as passed.
      if (i == position) {
        drawCurrentCell(canvas, cell);
      } else if (i < position || (frozen && i > position)) {
        drawPassedCell(canvas, cell);
      }
    }
  }

  private void drawCurrentCell(Canvas canvas, PointF[] cell) {
    canvas.save();
    Path animationPath = buildClipPath(cell);
    canvas.clipPath(animationPath);
    Rect bounds = canvas.getClipBounds();
    // Scales about a pivot of half the clip-bounds size plus the first point in pixels. With
    // bounds 100 wide and a first x of 20 percent on a 300-wide bitmap, the pivot x is 50 + 60 =
    // 110. The clip keeps the fill inside the cell at any scale.
    canvas.scale(
        currentScale,
        currentScale,
        bounds.width() / 2 + cell[0].x * gridBitmap.getWidth() / 100.0f,
        bounds.height() / 2 + cell[0].y * gridBitmap.getHeight() / 100.0f);
    canvas.drawPath(animationPath, fillPaint);
    canvas.restore();
  }

  private void drawPassedCell(Canvas canvas, PointF[] cell) {
    canvas.save();
    Path animationPath = buildClipPath(cell);
    canvas.clipPath(animationPath);
    Rect bounds = canvas.getClipBounds();
    // Done cells use the same drawing, fixed at endScale.
    canvas.scale(
        endScale,
        endScale,
        bounds.width() / 2 + cell[0].x * gridBitmap.getWidth() / 100.0f,
        bounds.height() / 2 + cell[0].y * gridBitmap.getHeight() / 100.0f);
    canvas.drawPath(animationPath, fillPaint);
    canvas.restore();
  }

  private void init() {
    position = 0;
    currentScale = startScale;
    setupBitmapPaint();

    setupFillPaint();

    setupAnimator();

    // Uses a software layer so the clipPath calls in the cell drawing go through the software
    // renderer.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }

  private void setupAnimator() {
    // a running step is stopped quietly, so it neither finishes nor updates after its replacement
    if (animator != null) {
      animator.removeAllListeners();
      animator.removeAllUpdateListeners();
      animator.cancel();
    }
    // Animates from startScale to endScale over animationTime. These values are captured now,
    // which is why every setter rebuilds the animator.
    animator = ValueAnimator.ofFloat(startScale, endScale);
    animator.setDuration(animationTime);
    animator.setInterpolator(new FastOutLinearInInterpolator());
    animator.setEvaluator(new FloatEvaluator());
    animator.addUpdateListener(new IndicatorUpdateListener(this));
    animator.addListener(new IndicatorAnimationListener(this));
  }

  private void setupFillPaint() {
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);

    // 0 means no colour was chosen, so the resource default is used; passing 0 to setAnimateColor
    // also falls back to it.
    if (fillColor == 0) {
      fillColor = getResources().getColor(ColorRes.grid_fill_color);
    }
    fillPaint.setColor(fillColor);
    fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
  }

  private void setupBitmapPaint() {
    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setDither(true);
    bitmapPaint.setColor(getResources().getColor(ColorRes.colorPrimary));
  }

  private void resetState() {
    currentScale = startScale;
    setupBitmapPaint();
    setupFillPaint();
    setupAnimator();
    requestLayout();
    onShown();
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);

    if (visibility == VISIBLE) {
      onShown();
    } else if (visibility == GONE || visibility == INVISIBLE) {
      clearAndInvalidate();
    }
  }

  private void clearAndInvalidate() {
    clearAnimation();
    postInvalidate();
  }

  private void onShown() {}

  public void setAnimateColor(int color) {
    clearAndInvalidate();
    fillColor = color;
    resetState();
  }

  public void setGridType(int gridId) {
    try {
      clearAndInvalidate();
      ShotData shotData = ShotDataManager.getInstance().getShotData(gridId);

      // The bitmap is decoded at the resource's scaled size, and buildClipPath maps cells onto
      // this bitmap's width and height.
      gridBitmap =
          BitmapFactory.decodeResource(
              getResources(),
              shotData.getImageRes());
      cells = shotData.getCells();
      resetState();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setStartScale(float scale) {
    clearAndInvalidate();
    startScale = scale;
    resetState();
  }

  public void setAnimationTime(int time) {
    clearAndInvalidate();
    animationTime = time;
    resetState();
  }

  public void setEndScale(float scale) {
    clearAndInvalidate();
    endScale = scale;
    resetState();
  }

  public void setFrozen(boolean frozen) {
    // No redraw happens here; the flag takes effect on the next draw or step.
    this.frozen = frozen;
  }

  public void setPosition(int position) {
    try {
      clearAndInvalidate();
      // resetState puts currentScale back to startScale and rebuilds the animator but leaves
      // position alone, so the new index is assigned after it.
      resetState();
      this.position = position;
      invalidate();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
