/*
 * Draws the shared ItemHolder's items over a base image and turns touches into edits of them.
 * onTouch routes each press: the selected item's rotate handle starts a rotate-and-scale drag, the
 * delete and edit handles report to the ItemViewActionListener, and other presses pick the topmost
 * hit item and report switches, double taps and long presses. Later moves translate or rotate the
 * selected item through handleDrag, with rotation snapping to 0, 90, 180 and 270 degrees. With no
 * item selected, events also reach a gesture detector whose onDrag and onScale pan, centre-snap
 * and zoom the base image. Handle hit tests use rectangles recorded by the last onDraw.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import torsavia.photoeditor.errorreport.DisplayUtils;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.util.BitmapUtil;
import torsavia.photoeditor.selfiecamera.util.GeometryUtils;
import uk.co.senab.photoview.gestures.GestureDetector;
import uk.co.senab.photoview.gestures.OnGestureListener;
import uk.co.senab.photoview.gestures.VersionedGestureDetector;

public class StickerView extends View implements View.OnTouchListener, OnGestureListener {
    /**
     * Shared with ScaleAnimator, which eases its 200 ms scale animation with it.
     */
    final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Singleton holder of all items; items later in its list draw on top and are hit-tested first,
     * and selectedIndex is -1 when none is selected.
     */
    ItemHolder manager = ItemHolder.getInstance();
    private float scaleFactor = 1.0f;
    private Bitmap deleteHandleBitmap;
    private Bitmap rotateHandleBitmap;
    private float degree = 0.0f;
    private float originDegree = 0.0f;
    private PointF originPoint;
    /**
     * operationMode, scaleFactor, degree, originDegree and originPoint are only stored and
     * returned through their accessors here.
     */
    private int operationMode = 3;
    /**
     * True for single-finger contact; ACTION_POINTER_DOWN clears it so onDrag stops panning while
     * a second finger is down, and ACTION_POINTER_UP sets it again.
     */
    private boolean touchDown = false;
    /**
     * When set, onDrag and onScale leave the base image alone.
     */
    private boolean freezed = false;
    /**
     * Zoom cap checked in onScale, which never uses a cap below 5.
     */
    private float maxScale = 5.0f;
    private Bitmap editHandleBitmap;
    /**
     * Set when a press lands on the edit handle; moves are then swallowed and onEdit fires on
     * release.
     */
    private boolean editPressed = false;
    /**
     * Stamped when a press selects an item; a move within 200 ms of it neither drags nor cancels a
     * pending long press, and ACTION_UP resets it to 0.
     */
    private long lastTouchTime = 0;
    /**
     * Time of the last selecting press, used for the 300 ms double-tap window.
     */
    private long lastTapTime = 0;
    /**
     * Last finger position used for drag deltas and the double-tap hit test; starts off-screen at
     * (-1, -1).
     */
    private PointF lastTouchPoint = new PointF(-1, -1);
    private ItemViewActionListener actionListener;
    /**
     * Bit 1 is set on release and bit 2 on any accepted move, so a value of exactly 1 at release
     * means a tap without movement.
     */
    private int touchFlags = 0;
    /**
     * Set when the already-selected item is pressed outside the double-tap window; onItemLongPress
     * fires on release unless the finger moved after the 200 ms mark.
     */
    private boolean longPressPending = false;
    private boolean handlesHidden = false;
    /**
     * Set by each press that reaches selection: 1 when it landed on an item (or on the locked
     * selection), 0 otherwise; it drives translation in handleDrag and lets canvas dragging
     * through only when not 1.
     */
    private int pressState;
    /**
     * When set, onTouch passes events straight to View.onTouchEvent and does no item editing.
     */
    private boolean locked;
    private boolean dragLocked;
    private boolean editButtonEnabled = false;
    /**
     * Makes shouldInterceptDrag feed presses outside items to the gesture detector, and turns
     * onDrag and onScale away from the base image.
     */
    private boolean dragCanvasEnabled = false;
    private long lastDragTime = 0;
    private float pendingDragY = 0;

    /**
     * Overall scale of the base image as the length of its matrix's transformed x axis, so
     * rotation does not change it: scale 2 turned 90 degrees gives MSCALE_X 0 and MSKEW_Y 2, hence
     * 2. Returns 1 with no image item.
     */
    final float getScale() {
        BaseItem imageItem = manager.getImageItem();
        if (imageItem == null) {
            return 1.0f;
        } else {
            return (float) Math
                    .sqrt(Math.pow(matrixValue(imageItem.getMatrix(), Matrix.MSCALE_X), 2.0)
                            + (float) Math.pow(matrixValue(imageItem.getMatrix(), Matrix.MSKEW_Y), 2.0));
        }
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own touches, so onTouch below is the entry point for every
        // event.
        this.setOnTouchListener(this);
        // This view is also the detector's listener, receiving its onDrag, onScale and onFling
        // calls.
        gestureDetector = VersionedGestureDetector.newInstance(getContext(), this);

        originPoint = new PointF();

        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawARGB(0, 0, 0, 0);
        // The image item is dereferenced at once, so a base image must be present before the view
        // draws.
        ImageItem imageItem = manager.getImageItem();
        // In layout mode 7 drawing is clipped to the image's preview bounds when they are known.
        if (imageItem.getLayoutMode() == 7) {
            RectF bounds = imageItem.getBoundsInPreview();
            if (bounds != null) {
                canvas.clipRect(bounds);
            }
        }
        BaseItem selected = manager.getSelectedItem();
        // Items draw in list order, so later ones cover earlier ones; only movable items are
        // drawn.
        for (BaseItem item : manager.items) {
            if (item.isMovable()) {
                item.drawItem(canvas);
            }
        }
        if (selected != null && !handlesHidden) {
            // Border, handles and hit rectangles appear only once loadHandleBitmaps has run and
            // handles are not hidden; otherwise the rectangles keep their last values.
            if (deleteHandleBitmap != null && rotateHandleBitmap != null) {
                selected.drawBorder(canvas);
                // Each handle bitmap is centred on a corner from selected.points: delete on
                // points[0..1], edit on points[2..3], rotate on points[4..5].
                canvas.drawBitmap(deleteHandleBitmap,
                        selected.points[0] - deleteHandleBitmap.getWidth() / 2,
                        selected.points[1] - deleteHandleBitmap.getHeight() / 2, null);
                if (editButtonEnabled) {
                    canvas.drawBitmap(editHandleBitmap,
                            selected.points[2] - editHandleBitmap.getWidth() / 2,
                            selected.points[3] - editHandleBitmap.getHeight() / 2, null);

                    // The edit hit rectangle is refreshed only while the edit button is enabled;
                    // onTouch checks the same flag before testing it.
                    editHandleRect.set(selected.points[2] - editHandleBitmap.getWidth() / 2,
                            selected.points[3] - editHandleBitmap.getHeight() / 2,
                            selected.points[2] - editHandleBitmap.getWidth() / 2
                                    + editHandleBitmap.getWidth(),
                            selected.points[3] - editHandleBitmap.getHeight() / 2
                                    + editHandleBitmap.getHeight());
                }
                canvas.drawBitmap(rotateHandleBitmap,
                        selected.points[4] - rotateHandleBitmap.getWidth() / 2,
                        selected.points[5] - rotateHandleBitmap.getHeight() / 2, null);

                // These rectangles record where the handles were last drawn, and ACTION_DOWN
                // hit-tests against them.
                deleteHandleRect.set(selected.points[0] - deleteHandleBitmap.getWidth() / 2,
                        selected.points[1] - deleteHandleBitmap.getHeight() / 2,
                        selected.points[0] - deleteHandleBitmap.getWidth() / 2
                                + deleteHandleBitmap.getWidth(),
                        selected.points[1] - deleteHandleBitmap.getHeight() / 2
                                + deleteHandleBitmap.getHeight());

                rotateHandleRect.set(selected.points[4] - rotateHandleBitmap.getWidth() / 2,
                        selected.points[5] - rotateHandleBitmap.getHeight() / 2,
                        selected.points[4] - rotateHandleBitmap.getWidth() / 2
                                + rotateHandleBitmap.getWidth(),
                        selected.points[5] - rotateHandleBitmap.getHeight() / 2
                                + rotateHandleBitmap.getHeight());
            }

        }
    }

    /**
     * Travel summed while the base image is centre-snapped; movement on that axis resumes once it
     * passes 20 dp.
     */
    private float accumulatedDx = 0;
    private float accumulatedDy = 0;

    /**
     * True while the base image is held at the view's centre on that axis (see moveWithSnap).
     */
    private boolean verticalSnapped = true;
    private boolean horizontalSnapped = true;
    // 角度吸附重置标志位
    private boolean angleSnapHeld = true;
    /**
     * False while an angle snap is holding the item, so handleRotate skips incremental rotation.
     */
    private boolean freeRotateAllowed = true;
    /**
     * Finger position relative to the point from getRotateHandle, with y flipped to point up;
     * refreshed on press and on each accepted move.
     */
    private PointF dragOffset = new PointF();
    /**
     * Vector from that same point to the rotate handle corner points[4..5], used when a snap
     * releases.
     */
    private PointF rotateCornerOffset = new PointF();
    /**
     * Finger vector recorded at press or at the last snap; the snap releases once dragOffset turns
     * more than 8 degrees away from it.
     */
    private PointF rotateOffset = new PointF();
    /**
     * Per-axis flags from moveWithSnap; false means the centre snap is swallowing movement on that
     * axis, and ACTION_UP sets both back to true.
     */
    private boolean allowMoveX = true;
    private boolean allowMoveY = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        boolean handled = false;
        switch (MotionEventCompat.getActionMasked(event)) {

            case MotionEvent.ACTION_DOWN: {
                // 将现在状态置为触摸按下状态
                touchDown = true;
                // Each gesture starts disarmed, so a snap needs the angle to leave the snap zones
                // first (see armAngleSnap).
                snapArmed = false;
                editPressed = false;
                touchFlags |= 0;
                // 如果当前选择的不是空图层，就判断点下去的地方是不是符合底图以外其他图层操作按钮
                if (manager.selectedIndex != -1) {
                    BaseItem selected = manager.getSelectedItem();
                    // 如果点下去的地方是按了旋转的 button
                    if (rotateHandleRect.contains(event.getX(), event.getY())) {
                        // 开始旋转事件
                        selected.getMidAngle();
                        // Both offsets start at the press, so the snap hold in handleRotate
                        // compares against this position.
                        dragOffset.set(event.getX() - selected.getRotateHandle().x, selected.getRotateHandle().y - event.getY());
                        rotateOffset.set(dragOffset.x, dragOffset.y);

                        // A non-null pressPoint marks rotate mode for handleDrag and keeps the
                        // canvas-drag detector out until release.
                        pressPoint = new PointF(event.getX(), event.getY());
                        // Zero makes the first move only record a distance, so the item does not
                        // scale on it.
                        lastDistance = 0;
                        // Finger angle around the rotate handle point, the baseline for the first
                        // rotation delta.
                        lastAngle = GeometryUtils.angleBetween(
                                new PointF((int) event.getX(), (int) event.getY()), selected.getRotateHandle());
                        // Returning here skips selection and the gesture detector for this press.
                        return true;
                    }
                    // 如果点下去的地方是按了删除 button
                    if (deleteHandleRect.contains(event.getX(), event.getY())) {
                        actionListener.onDelete(this, selected);
                        // The delete press returns false before selection or the gesture detector
                        // run.
                        return false;
                    }
                    // 如果点下去的地方是按了编辑 button
                    if (editButtonEnabled) {
                        if (editHandleRect.contains(event.getX(), event.getY())) {
                            editPressed = true;
                            return true;
                        }
                    }

                }
                // The selection before this press, reported to the listener alongside the new one.
                BaseItem previous = manager.getSelectedItem();
                // With selection locked the current item stays selected; a press on it still
                // counts as an item press and can drag it.
                if (!selectionLocked) {
                    // 点下去的地方是空白区域，属于点了空白区域
                    if (!selectItemAt(event.getX(), event.getY())) {
                        // selectItemAt has already cleared the old selection, so a miss leaves
                        // nothing selected.
                        actionListener.onEmptyTouch(this, previous);
                        // 点到了空白区域图层取消标识符
                        pressState = 0;
                        break;
                    }

                    pressState = 1;

                    // 点到了非空白区域图层
                    BaseItem selectedItem = manager.getSelectedItem();
                    //双击图层
                    if (System.currentTimeMillis() - lastTapTime < 300
                            && selectedItem.containsPoint(lastTouchPoint.x, lastTouchPoint.y)) {
                        // A double tap needs a selecting press within 300 ms of the last one and
                        // the new item to contain the previous press point.
                        actionListener.onItemDoubleTap(this, previous, selectedItem);
                    } else if (previous != selectedItem
                            || System.currentTimeMillis() - lastTapTime < 300) {
                        // Moving to another item, or a quick second press whose earlier point lies
                        // outside the item, counts as a switch.
                        actionListener.onItemSwitched(this, previous, selectedItem);
                    } else {
                        // Pressing the already-selected item after the 300 ms window arms a long
                        // press that fires on release.
                        longPressPending = true;
                    }
                    // lastTouchTime gates dragging by 200 ms and lastTapTime opens the next
                    // double-tap window.
                    lastTouchTime = System.currentTimeMillis();
                    lastTapTime = System.currentTimeMillis();
                    lastTouchPoint.set(event.getX(), event.getY());
                } else {
                    if (previous != null && previous.containsPoint(event.getX(), event.getY())) {
                        pressState = 1;
                        lastTouchPoint.set(event.getX(), event.getY());
                    } else {
                        pressState = 0;
                    }
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers re-enables panning, but onDrag ignores drags for
                // 200 ms after pointerUpTime.
                touchDown = true;
                pointerUpTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 将现在状态置为非触摸按下状态
                touchDown = false;
                pointerUpTime = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 按下编辑键或触点位置未变化时直接消费事件
                if (editPressed || (lastTouchPoint.x == event.getX() && lastTouchPoint.y == event.getY())) {
                    return true;
                }
                // Marks movement so release does not treat the gesture as a plain tap.
                touchFlags |= 2;
                //判断如果已选择图层，就开始判断是不是旋转等操作
                if (manager.selectedIndex != -1) {
                    // Item presses must be held 200 ms before the item moves; any move after that
                    // cancels the pending long press.
                    if (System.currentTimeMillis() - lastTouchTime > 200) {
                        longPressPending = false;
                        BaseItem selected = manager.getSelectedItem();
                        // dragOffset tracks the current finger vector for the snap-release test in
                        // handleRotate.
                        dragOffset.set(event.getX() - selected.getRotateHandle().x, selected.getRotateHandle().y
                                - event.getY());
                        handleDrag(event, selected);
                    }
                    // Moves are reported handled whenever an item is selected, even during the 200
                    // ms wait.
                    handled = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Clearing pressPoint ends rotate mode.
                pressPoint = null;
                lastTouchTime = 0;
                touchFlags |= 1;
                if (longPressPending) {
                    BaseItem selected = manager.getSelectedItem();
                    actionListener.onItemLongPress(v, selected);
                }
                longPressPending = false;

                // An edit press ends here, so the rest of the release handling is skipped.
                if (editPressed) {
                    BaseItem selected = manager.getSelectedItem();
                    actionListener.onEdit(this, selected);
                    return true;
                }
                allowMoveX = true;
                allowMoveY = true;
                setMoveAllowed(true, true);


                // A release with no movement re-selects the selected item through the holder.
                if ((touchFlags == 1) && manager.selectedIndex != -1) {
                    BaseItem selected = manager.getSelectedItem();
                    manager.selectItem(selected);
                }

                touchFlags = 0;
                // If the base image has shrunk below scale 0.1, an animation grows it back to 0.1
                // about its centre.
                handled = ensureMinScale(v, handled);
                // 刷新 imageview
                invalidate();
                break;
            }
        }

        // Both detector checks run after the switch; presses that returned early above never reach
        // the detector.
        handled = shouldInterceptDrag(event, shouldInterceptSelectionDrag(event, handled));
        // While an item is selected every event is consumed; otherwise the result reflects the
        // switch and the detector.
        if (manager.getSelectedItem() == null) {
            return handled;
        }

        return true;
    }

    /**
     * Feeds the event to the gesture detector only when nothing is selected and a base image
     * exists, so pan and pinch act on the base image.
     */
    protected boolean shouldInterceptSelectionDrag(MotionEvent event, boolean handled) {
        if (manager.getImageItem() != null && manager.selectedIndex == -1 && gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            handled = true;
        }
        return handled;
    }

    /**
     * At scale 0.05, for example, ScaleAnimator runs from 0.05 to 0.1 around the centre of the
     * image's view bounds; nothing happens when those bounds are null.
     */
    protected boolean ensureMinScale(View v, boolean handled) {
        if (manager.getImageItem() != null && getScale() < 0.1f) {
            RectF rect = manager.getImageItem().getBoundsInView();
            if (rect != null) {
                v.post(new ScaleAnimator(this, getScale(), 0.1f, rect.centerX(), rect.centerY()));
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Canvas dragging reaches the detector only when enabled, when the press missed every item and
     * when no rotate drag is active.
     */
    protected boolean shouldInterceptDrag(MotionEvent event, boolean handled) {
        if (dragCanvasEnabled && pressState != 1 && pressPoint == null && gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            handled = true;
        }
        return handled;
    }

    /**
     * Scratch buffer that matrixValue fills on each call.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Which axis checkAngleSnap matched: 1 to 4 for 360, 270, 180 and 90 when rotating clockwise,
     * -1 to -4 for 270, 180, 90 and 0 otherwise, and 0 for none.
     */
    private int snapState = 0;

    // 角度吸附布尔值
    private boolean snapArmed = false;

    /**
     * Rotate mode (pressPoint set) turns and scales the item by the finger's motion around the
     * rotate handle point; otherwise an item press translates it by the finger's movement since
     * the last event.
     */
    private void handleDrag(MotionEvent event, BaseItem selected) {
        PointF rotateHandlePoint = selected.getRotateHandle();
        if (pressPoint != null && !dragLocked) {
            // 当前你的第一根手指的角度
            currentAngle = GeometryUtils.angleBetween(new PointF((int) event.getX(),
                    (int) event.getY()), rotateHandlePoint);

            //上一次你的第一根手指的角度 - 你当前第一根手指的角度 = 增长角度
            float deltaAngle = (lastAngle - currentAngle);
            // |增长角度| > 300 度时视为跨越了 0/360 度边界，换算为反方向的 360-|增长角度|
            if (Math.abs(deltaAngle) > 300) {
                // E.g. last 359 and current 2 give 357, which becomes -(360 - 357) = -3, the short
                // way across zero.
                deltaAngle = -deltaAngle / Math.abs(deltaAngle) * (360 - Math.abs(deltaAngle));
            }

            // True when the finger angle decreased, i.e. lastAngle was above currentAngle;
            // checkAngleSnap picks its zones by this direction.
            rotatingClockwise = deltaAngle > 0;
            // 处理旋转
            handleRotate(event, deltaAngle);
            // 当前角度
            selected.getRotationAngle();
            //把上一次你动作的第一根手指的角度记录
            lastAngle = currentAngle;
            // 根据手指到中心点的距离变化缩放图层
            float distance = GeometryUtils
                    .distance(event.getX(), event.getY(), rotateHandlePoint.x,
                            rotateHandlePoint.y);

            // Scaling uses the ratio of consecutive distances: 100 then 110 gives a factor of 1.1
            // about the transformed rotate handle.
            if (lastDistance != 0) {
                // 距离比大于 1 就放大，否则在宽高都不小于 10 时缩小
                if ((distance / lastDistance) > 1) {
                    PointF scalePointF = selected.getTransformedRotateHandle();

                    selected.scale(distance / lastDistance, scalePointF.x,
                            scalePointF.y);

                } else {
                    // Shrinking stops once width or height is below 10; growing has no limit here.
                    if ((selected.getWidth() >= 10 && selected.getHeight() >= 10)) {
                        PointF scalePointF = selected.getTransformedRotateHandle();

                        selected.scale(distance / lastDistance, scalePointF.x, scalePointF.y);

                    }
                }
            }
            lastDistance = distance;
        } else if (pressState == 1) {
            if (dragLocked) {
                return;
            }

            //拖动图片
            if (lastTouchPoint != null) {
                // Event coordinates are truncated to int before the delta, while lastTouchPoint
                // keeps the exact position.
                selected.translate((int) event.getX() - lastTouchPoint.x, (int) event.getY()
                        - lastTouchPoint.y);
                lastTouchPoint.set(event.getX(), event.getY());
            }
        }
        invalidate();
    }

    /**
     * angleSnapHeld true means the rotation is held. It is not reset per gesture; if it is still
     * true at a press, the item stays put until the finger turns more than 8 degrees from where it
     * pressed.
     */
    private void handleRotate(MotionEvent event, float deltaAngle) {
        // The snap test uses the item's midAngle, not the finger angle.
        BaseItem selected = manager.getSelectedItem();
        if (selected != null) {
            // 更新中点角度
            selected.getMidAngle();
            // 角度离开吸附区域时激活吸附标识
            armAngleSnap(selected.midAngle);
            // 未处于吸附状态
            if (!angleSnapHeld) {
                // 如果选中的中点角度是你设定的吸附点角度
                if (checkAngleSnap(selected.midAngle)) {
                    // 修改组件角度
                    applySnap(selected);

                    // 标记为已吸附
                    angleSnapHeld = true;
                    // 当前其他事件的可执行状态（freeRotateAllowed）设定为假（不可执行）
                    freeRotateAllowed = false;
                    // 当前原点坐标下的相对坐标
                    float rotateX = event.getX() - selected.getRotateHandle().x;
                    float rotateY = selected.getRotateHandle().y - event.getY();
                    // 相对坐标存入拖动点中
                    rotateOffset.set(rotateX, rotateY);
                } else {
                    // 当前可执行状态
                    freeRotateAllowed = true;
                }
            } else {
                // 已吸附：rotateOffset 是上次吸附的位置，
                // 手指相对该位置转过超过 8 度时解除吸附
                if (Math.abs(GeometryUtils.angleOf(dragOffset) - GeometryUtils.angleOf(rotateOffset)) > 8) {
                    //false 代表解除吸附状态
                    angleSnapHeld = false;
                    // 解除加速吸附布尔标志位
                    snapArmed = false;
                    // 可手动释放设定为真
                    freeRotateAllowed = true;
                    // On release the item turns so the vector to its rotate corner points[4..5]
                    // lines up with the finger, taking up what was held during the snap;
                    // deltaAngle is then zeroed so this move is not applied twice.
                    rotateCornerOffset.set(selected.points[4] - selected.getRotateHandle().x, selected.getRotateHandle().y
                            - selected.points[5]);
                    // 取消吸附
                    selected.rotate(GeometryUtils.angleOf(dragOffset) - GeometryUtils.angleOf(rotateCornerOffset));
                    // 旋转可依赖值置0
                    deltaAngle = 0;
                } else {
                    // 吸附中，不进行增量旋转
                    freeRotateAllowed = false;
                }
            }
            if (freeRotateAllowed && deltaAngle != 0) {
                // 旋转可依赖值不为 0，可以用作增量值调用
                selected.rotate(deltaAngle);
            }
        }
    }

    // 角度吸附
    private boolean checkAngleSnap(float angle) {
        // 设定吸附区域值，如：85~95° 之间是垂直朝上，那么就要吸附到 90°
        snapState = 0;
        // Only an armed state can snap. Clockwise, the 5-degree zones just below 360, 270, 180 and
        // 90 snap and those just above 0, 270, 180 and 90 disarm; counter-clockwise mirrors this.
        // Bounds are strict, so exactly 90 matches neither.
        if (snapArmed) {
            // 顺时针旋转时
            if (rotatingClockwise) {
                //如果从 小角度 0 的方向向 增往 360 方向旋转时
                if (angle > 355 && angle < 360) {
                    // 角度吸附增量值
                    snapState = 1;
                    return true;
                } else
                //如果从 小角度 270 的方向向 增往 360 方向旋转时
                if (angle < 270 && angle > 265) {
                    snapState = 2;
                    return true;
                } else
                //如果从 小角度 180 的方向向 增往 360 方向旋转时
                if (angle < 180 && angle > 175) {
                    snapState = 3;
                    return true;
                } else
                //如果从 小角度 90 的方向向 增往 360 方向旋转时
                if (angle < 90 && angle > 85) {
                    snapState = 4;
                    return true;
                }
                // 当前角度在第一象限，顺时针越过到达第四象限
                // 清空越界标识符
                else if (angle > 0 && angle < 5) {
                    // Passing through the far side of an axis disarms, so the next snap needs the
                    // angle to leave the zones again.
                    snapArmed = false;
                    Log.e("Cross", "坐标轴第一象限顺时针越过到达第四象限：清空越界标识符");

                }
                // 当前角度在第二象限，顺时针越过到达第一象限
                // 清空越界标识符
                else if (angle > 270 && angle < 275) {
                    snapArmed = false;
                    Log.e("Cross", "坐标轴第二象限顺时针越过到达第一象限：清空越界标识符");
                }
                // 当前角度在第三象限，顺时针越过到达第二象限
                // 清空越界标识符
                else if (angle > 180 && angle < 185) {
                    snapArmed = false;
                    Log.e("Cross", "坐标轴第三象限顺时针越过到达第二象限：清空越界标识符");
                }
                // 当前角度在第四象限，顺时针越过到达第三象限
                // 清空越界标识符
                else if (angle > 90 && angle < 95) {
                    snapArmed = false;
                    Log.e("Cross", "坐标轴第四象限顺时针越过到达第三象限：清空越界标识符");
                }
            }

            // 逆时针旋转时
            if (!rotatingClockwise) {
                // 如果从 小角度 270 的方向向 减往 0 方向旋转时
                if (angle > 270 && angle < 275) {
                    snapState = -1;
                    return true;
                } else
                // 如果从 小角度 180 的方向向 减往 0 方向旋转时
                if (angle > 180 && angle < 185) {
                    snapState = -2;
                    return true;
                } else
                // 如果从 小角度 90 的方向向 减往 0 方向旋转时
                if (angle > 90 && angle < 95) {
                    snapState = -3;
                    return true;
                } else
                // 如果从 小角度 0 的方向向 减往 0 方向旋转时
                if (angle > 0 && angle < 5) {
                    snapState = -4;
                    return true;
                }
                // 当前角度在第四象限，逆时针越过到达第一象限
                // 清空越界标识符
                else if (angle > 355 && angle < 360) {
                    snapArmed = false;
                    Log.e("Cross", "坐标轴第四象限逆时针越过到达第一象限：清空越界标识符");
                }
                // 当前角度在第一象限，逆时针越过到达第二象限
                // 清空越界标识符
                else if (angle > 265 && angle < 270) {
                    snapArmed = false;
                    Log.e("Cross", "坐标轴第一象限逆时针越过达到第二象限：清空越界标识符");
                }
                // 当前角度在第二象限，逆时针越过到达第三象限
                // 清空越界标识符
                else if (angle > 175 && angle < 180) {
                    snapArmed = false;
                    Log.e("Cross", "坐标轴第二象限逆时针越过到达第三象限：清空越界标识符");
                }
                // 当前角度在第三象限，逆时针越过到达第四象限
                // 清空越界标识符
                else if (angle > 85 && angle < 90) {
                    snapArmed = false;
                    Log.e("Cross", "坐标轴第三象限逆时针越过到达第四象限：清空越界标识符");
                }
            }
        }
        return false;
    }

    // 角度离开各吸附区域时激活吸附标识
    private void armAngleSnap(float angle) {
        // Arming happens only at least 5 degrees from every axis, and nothing here disarms.
        if (angle >= 5 && angle <= 85) {
            snapArmed = true;
        }
        if (angle >= 95 && angle <= 175) {
            snapArmed = true;
        }
        if (angle >= 185 && angle <= 265) {
            snapArmed = true;
        }
        if (angle >= 275 && angle <= 355) {
            snapArmed = true;
        }
    }

    //矫正旋转角度
    public void applySnap(BaseItem selected) {
        //顺时针旋转到点处的矫正
        float realRotate = 0;
        // realRotate is the gap to the target axis: state 1 at midAngle 357 gives 360 - 357 = 3,
        // state 2 at 267 gives 270 - 267 = 3.
        if (snapState > 0) {
            selected.getMidAngle();
            snapArmed = false;
            realRotate = (float) (360 - 90 * (snapState - 1) - selected.midAngle);
        }
        // 逆时针旋转到点处的矫正
        if (snapState < 0) {
            selected.getMidAngle();
            snapArmed = false;
            // State -1 at 272 gives 360 - 90 - 272 = -2, and state -4 at 3 gives 0 - 3 = -3.
            realRotate = (float) (360 + 90 * snapState - selected.midAngle);
        }
        // midAngle is set to the target axis directly before rotating; with snapState 0 it is left
        // alone and the rotation is 0.
        switch (snapState) {
            case 1:
            case -4:
                selected.midAngle = 0;
                break;
            case 2:
            case -1:
                selected.midAngle = 270;
                break;
            case 3:
            case -2:
                selected.midAngle = 180;
                break;
            case 4:
            case -3:
                selected.midAngle = 90;
                break;
        }
        selected.rotate(realRotate);

    }

    /**
     * Pans the base image by (dx, dy) while snapping its centre to the view's centre on each axis
     * within 10 dp.
     */
    private void moveWithSnap(float dx, float dy) {
        ImageItem item = manager.getImageItem();
        if (item != null) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;

            // imageRect is where the image would be after this move; its centre drives the snap
            // checks.
            RectF imageRect = new RectF(item.getBoundsInView());
            imageRect.offset(dx, dy);

            float imageItemX = imageRect.centerX();
            float imageItemY = imageRect.centerY();

            if (!horizontalSnapped) {
                if ((Math.abs(centerX - imageItemX)) < DisplayUtils.dp2px(getContext(), 10)) {
                    // imageItemX - dx is the current centre, so this lands the centre exactly on
                    // the view's centre, and the proposed dx is then dropped.
                    item.translate(centerX - (imageItemX - dx), 0);

                    horizontalSnapped = true;
                    accumulatedDx = 0;
                    allowMoveX = false;
                } else {
                    allowMoveX = true;
                }
            } else {
                // While snapped, travel accumulates: with 10 dp = 30 px and 20 dp = 60 px,
                // thirteen 5 px moves (65 px) pass the limit and movement resumes; the snap itself
                // clears once the centre would be more than 10 dp off.
                accumulatedDx += dx;
                if (Math.abs(centerX - imageItemX) > DisplayUtils.dp2px(getContext(), 10)) {
                    horizontalSnapped = false;
                }
                if (Math.abs(accumulatedDx) > DisplayUtils.dp2px(getContext(), 20)) {
                    allowMoveX = true;
                }
            }

            // The vertical axis follows the same rules.
            if (!verticalSnapped) {
                if ((Math.abs(centerY - imageItemY)) < DisplayUtils.dp2px(getContext(), 10)) {
                    item.translate(0, centerY - (imageItemY - dy));

                    verticalSnapped = true;
                    accumulatedDy = 0;
                    allowMoveY = false;
                } else {
                    allowMoveY = true;
                }
            } else {
                accumulatedDy += dy;
                if (Math.abs(centerY - imageItemY) > DisplayUtils.dp2px(getContext(), 10)) {
                    verticalSnapped = false;
                }
                if (Math.abs(accumulatedDy) > DisplayUtils.dp2px(getContext(), 20)) {
                    allowMoveY = true;
                }
            }

            if (allowMoveY) {
                item.translate(0, dy);
            }
            if (allowMoveX) {
                item.translate(dx, 0);
            }

            setMoveAllowed(allowMoveX, allowMoveY);
        }
    }

    // 设定当前图片元素是否运动
    public void setMoveAllowed(boolean allowMoveX, boolean allowMoveY) {

    }

    /**
     * Clears the old selection first, even when nothing is hit, then scans from the top item down;
     * the base image and BorderedItems that are not both movable and enabled are never selected.
     */
    private boolean selectItemAt(float x, float y) {
        if (manager.selectedIndex != -1) {
            manager.getSelectedItem().selected = false;
            manager.selectedIndex = -1;
        }
        BaseItem selectedItem = null;
        for (int i = manager.items.size() - 1; i >= 0; i--) {
            BaseItem item = manager.items.get(i);
            if (item instanceof BorderedItem
                    && !(item.isMovable() && item.isEnabled())) {
                continue;
            }
            if (item.containsPoint(x, y) && item != manager.getImageItem()) {
                selectedItem = item;
                manager.selectedIndex = i;
                selectedItem.selected = true;
                break;
            }
        }

        return selectedItem != null;
    }

    /**
     * Gesture detector callback for one-finger drags.
     */
    @Override
    public void onDrag(float dx, float dy) {
        // With canvas dragging enabled the base image is not panned here.
        if (dragCanvasEnabled) {
            pendingDragY += dy;
            if (System.currentTimeMillis() - lastDragTime > 100) {
                lastDragTime = System.currentTimeMillis();
                pendingDragY = 0;
            }
        } else {
            ImageItem item = manager.getImageItem();
            // Panning is skipped when frozen, with several fingers down, without a base image, or
            // within 200 ms of a finger lifting.
            if (freezed
                    || !touchDown
                    || item == null || System.currentTimeMillis() - pointerUpTime <= 200) {
                return;
            }
            moveWithSnap(dx, dy);
            item.setScalable(true);
            invalidate();
        }
    }

    /**
     * Pinch zoom of the base image: zooming in stops once the scale reaches max(maxScale, 5),
     * checked before scaling so one step can pass it, while zooming out has no lower limit here.
     */
    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        ImageItem item = manager.getImageItem();
        if (freezed || dragCanvasEnabled || item == null) {
            return;
        }
        if (getScale() < Math.max(maxScale, 5) || scaleFactor < 1) {
            item.scale(scaleFactor, focusX, focusY);
            item.setScalable(true);
            invalidate();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    private boolean rotatingClockwise = false;

    private RectF deleteHandleRect = new RectF();
    private RectF editHandleRect = new RectF();
    private RectF rotateHandleRect = new RectF();
    /**
     * lastDistance and lastAngle carry the rotate drag from one move to the next.
     */
    private float lastDistance = 1.0f, currentAngle = 0.0F, lastAngle = 0.0f;
    private PointF pressPoint = null;
    private boolean selectionLocked = false;
    /**
     * Time the last extra finger lifted; 0 when none.
     */
    private long pointerUpTime = 0;
    private GestureDetector gestureDetector;

    public void setLock(boolean locked) {
        this.locked = locked;
    }

    /**
     * Reads one of the nine matrix entries, e.g. Matrix.MSCALE_X.
     */
    private float matrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    public float getDegree() {
        return degree;
    }

    public PointF getOriginPoint() {
        return originPoint;
    }

    public float getOriginDegree() {
        return originDegree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setFreezed(boolean freezed) {
        this.freezed = freezed;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOperationMode(int opMode) {
        operationMode = opMode;
    }

    public void setOriginDegree(float originDegree) {
        this.originDegree = originDegree;
    }

    public void setOriginPoint(PointF pointF) {
        originPoint = pointF;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setItemViewActionChangedListener(ItemViewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Must run before handles can be drawn or hit-tested; onDraw skips handles while the delete or
     * rotate bitmap is null.
     */
    public void loadHandleBitmaps() {
        deleteHandleBitmap = BitmapUtil.decodeResource(this.getResources(),
                R.drawable.handle_delete);
        rotateHandleBitmap = BitmapUtil.decodeResource(this.getResources(),
                R.drawable.handle_rotate);
        editHandleBitmap = BitmapUtil
                .decodeResource(this.getResources(), R.drawable.handle_edit);
    }

    /**
     * When locked, presses no longer change the selection (see ACTION_DOWN).
     */
    public void setLockSelection(boolean lockSelection) {
        selectionLocked = lockSelection;
    }

    /**
     * Enables drawing and hit-testing of the edit handle, whose bitmap comes from
     * loadHandleBitmaps.
     */
    public void setIsShowEditBtnEnalbed(boolean enabled) {
        editButtonEnabled = enabled;
    }

    public void setIsDragCanvasEnabled(boolean enabled) {
        dragCanvasEnabled = enabled;
    }
}
