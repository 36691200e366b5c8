/*
 * Paints every visible item held by the shared ItemManager singleton, then the control handles of
 * the focused item, and turns touches into selecting, dragging, rotating, scaling, swapping and
 * handle clicks. onTouchEvent is the hub. A stroke consumed by the doodle listener bypasses
 * everything else. Otherwise a down tests the handle rectangles that the draw helpers recorded in
 * the last onDraw and then picks an item with pickItemAt, a move calls transformItem, and a
 * release runs handleRelease and reports results through ItemActionListener. Every non-doodle
 * event is then passed to a scale/rotate TouchDetector, whose onPinch and onDrag callbacks come
 * back into this view. Handle hit-tests depend on a previous draw, and transforms post an empty
 * message to the Handler given by setHandler.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ixvovia.photogrid.FilterAssets;
import com.ixvovia.photogrid.gesture.DrawTouchListener;
import com.ixvovia.photogrid.gesture.GestureCallback;
import com.ixvovia.photogrid.gesture.GestureDetectorFactory;
import com.ixvovia.photogrid.gesture.RotationSnapper;
import com.ixvovia.photogrid.gesture.TouchDetector;
import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.helper.BitmapUtils;
import com.ixvovia.photogrid.helper.GeometryUtils;
import com.ixvovia.photogrid.helper.ShotItemChecks;

/**
 * Draws the items and handles touch gestures on them.
 */
public class ItemView extends View implements GestureCallback {

    /**
     * When true, onTouchEvent hands every event to View.onTouchEvent and skips all item handling.
     */
    public boolean locked;
    /**
     * Shared ItemManager singleton set in init; it supplies the item list, the focus item,
     * selectedPosition and the image group.
     */
    ItemManager itemManager;
    /**
     * Handle bitmaps are loaded in init; canDrawControls requires the delete and rotate bitmaps to
     * be non-null before any handle is drawn.
     */
    private Bitmap deleteHandle;
    private Bitmap rotateHandle;
    private Bitmap editHandle;  // text edit.
    private Bitmap retakeHandle;    // retake photo.
    /**
     * Created in init with this view as its GestureCallback, so onPinch and onDrag are called from
     * it; fed after the touch switch.
     */
    private TouchDetector touchDetector;
    /**
     * Receives every unlocked event first; when it consumes one, the switch and the touch detector
     * are skipped for that event.
     */
    private TouchDetector drawTouchListener;
    private PointF originPoint;
    private float originDegree;
    /**
     * Distance dragged along each axis while that axis is free, compared with a 20 dp threshold in
     * dragImageWithSnap.
     */
    private float accumX = 0;
    private float accumY = 0;
    /**
     * An axis is free while the image center is within 10 dp of its view port center; leaving that
     * band clears it, and snapping back sets it again.
     */
    private boolean yFree = true;
    private boolean xFree = true;
    private boolean xEnabled = true;
    private boolean yEnabled = true;
    private Handler handler;
    /**
     * Finger offset from the item center with y measured upward (center.y minus touch y);
     * refreshed on a rotate-handle down and on each transforming move.
     */
    private PointF touchOffset = new PointF();
    private PointF touchOffsetInit = new PointF();
    private PointF savedOffset = new PointF();
    /**
     * Whether dragImageWithSnap applies the delta on each axis; both are reset to true on release,
     * so every new drag starts unrestricted.
     */
    private boolean moveX = true;
    private boolean moveY = true;
    /**
     * downPoint is set on ACTION_DOWN and lastPoint on release; isMovedEnough compares them.
     */
    private PointF downPoint = new PointF();
    private PointF lastPoint = new PointF();
    private float scaleFactor = 1.0f;
    private float degree = 0;
    private int operationMode = 3;
    /**
     * Cleared by a second finger going down and set again when a finger lifts; onDrag moves items
     * only while this is true.
     */
    private boolean touching = false;
    /**
     * When set, onDrag moves nothing, canUseTouchDetector refuses, and transformItem ignores grid
     * containers.
     */
    private boolean freezed = false;
    /**
     * onPinch uses max(maxScale, 5) as the emoji growth limit, so values below 5 do not lower it.
     */
    private float maxScale = 5.0f;
    /**
     * Set when a down lands on the edit handle; the release then reports onItemEditClick and moves
     * are ignored.
     */
    private boolean editPressed = false;
    /**
     * canDrawControls draws handles only while this is false.
     */
    private boolean blocked = false;
    private boolean rotatingCw = false;
    private boolean handled = false;
    /**
     * Screen rectangles of the handles as last drawn; ACTION_DOWN hit-tests them, so they are only
     * meaningful after onDraw has placed them.
     */
    private RectF deleteRect = new RectF();
    private RectF editRect = new RectF();
    private RectF rotateRect = new RectF();
    private RectF retakeRect = new RectF();
    /**
     * manage things of rotating.
     */
    private RotationSnapper rotationSnapper;
    /**
     * Previous finger-to-center distance for handle scaling; set to 0 on a rotate-handle down so
     * the first move only records a distance.
     */
    private float lastDistance = 1;
    /**
     * Finger angles around the item center on this and the previous move; their difference is the
     * rotation step.
     */
    private float currentAngle = 0;
    private float lastAngle = 0;
    /**
     * Set when a down lands on the rotate handle and switches transformItem to rotate/scale;
     * cleared in the release path when no swap occurs.
     */
    private PointF rotateStart = null;
    /**
     * When true, a down keeps the current focus instead of re-picking, and enters drag mode only
     * if that item contains the point.
     */
    private boolean lockSelection = false;
    /**
     * Time of the last POINTER_UP, 0 after a POINTER_DOWN; onDrag waits 200 ms after it before
     * moving items again.
     */
    private long pointerTime = 0;
    /**
     * Time of the last down that picked an item, reset to 0 on release; moves within 200 ms of it
     * do not transform.
     */
    private long lastDownTime = 0;
    /**
     * Time of the last picked down; a new pick less than 300 ms later is treated as a double tap.
     */
    private long lastTapTime = 0;
    final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    ItemActionListener gridActionListener;
    /**
     * Set from outside; handleRelease swaps it with the grid image under the finger when the two
     * differ.
     */
    private BaseItem selectedGridImageItem;
    /**
     * 1 when the down landed on an item (single-finger drag mode), 0 otherwise; checkCanvasDrag
     * runs only when it is not 1.
     */
    private int touchMode;
    /**
     * Grid image under the finger at release, found by handleRelease; null when none.
     */
    private BaseItem hitImage;
    /**
     * Focus item captured at ACTION_DOWN before re-picking, passed to the listener as the earlier
     * item.
     */
    private BaseItem downItem;
    /**
     * Down position in whole pixels; a move more than 20 px away on either axis sets moved.
     */
    private int downX;
    private int downY;
    private boolean moved;
    /**
     * Last touch point used for drag deltas and double-tap checks; starts at (-1, -1).
     */
    private PointF lastTouch = new PointF(-1, -1);
    /**
     * Time that items are tested against with isActiveAt; onDraw replaces it with a focused
     * TimedItem's start time.
     */
    private int videoTime;
    /**
     * Set when a move carries two pointers; blocks one-finger rotate and drag in transformItem
     * until release clears it.
     */
    private boolean multiTouch;
    /**
     * Removed on release, on a second finger and on moves past 20 px.
     */
    private Runnable longPressTask;
    private BaseItem focusItem;
    /**
     * Set when a down re-picks the same item and image outside the double-tap window; the first
     * real transform clears it, and if still set on release with an editable focus the release
     * reports onItemMoved.
     */
    boolean dragPending = false;
    boolean longPressPending;
    boolean longPressed;
    /**
     * Bit flags: 1 is set on release and 2 on each move that passes the moved check; a value of
     * exactly 1 at release means no such move, which canNotifyAction accepts as a tap. Reset to 0
     * at the end of release.
     */
    private int actionFlags = 0;
    private boolean drawControlEnabled = true;
    /**
     * Enables drawing and hit-testing of the edit handle for text items.
     */
    private boolean showEditBtn = false;
    /**
     * when enabled, drag events accumulate for the canvas instead of moving
     * the selected item.
     */
    private boolean dragCanvasEnabled = false;
    /**
     * When true at a down, the selection is cleared and onClear reported; it also blocks
     * canNotifyAction and keeps the group border on release.
     */
    boolean canvasDragging = false;
    /**
     * In canvas-drag mode onDrag sums vertical deltas into dragAccumY and zeroes it whenever more
     * than 100 ms passed since lastDragTime.
     */
    private long lastDragTime = 0;
    private float dragAccumY = 0;

    {
        // Instance initializers run before constructor bodies, so the snapper exists before init
        // and any gesture callback.
        rotationSnapper = new RotationSnapper();
    }

    private final float[] matrixValues = new float[9];
    private int flipMode = 0;

    /**
     * Receives moveX/moveY after each snap drag and on release, only when the image group holds a
     * single item.
     */
    private OnSelectionChangeListener selectionChangeListener;

    /**
     * All three constructors end in init, so every creation path loads handles, listeners and the
     * manager.
     */
    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemView(Context context) {
        super(context);
        init();
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * @param dx
     * @param dy
     * @Description: drag the selected image and snap it back near the center of its view port.
     */
    private void dragImageWithSnap(float dx, float dy) {
        // Acts only when the focus is a GridContainerItem; the drag moves its selected
        // GridImageItem, and snapping is measured against that image's view port center.
        BaseItem item = itemManager.getFocusItem();
        if (item == null || !(item instanceof GridContainerItem))
            return;
        GridImageItem img = ((GridContainerItem) item).getSelectedItem();
        PointF sp = img.getViewPort().getCenter();
        float ox = sp.x;
        float oy = sp.y;
        // Bounds are copied and offset so the center after this delta (nx, ny) is known without
        // moving the image.
        RectF area = new RectF(img.getBounds());
        area.offset(dx, dy);
        float nx = area.centerX();
        float ny = area.centerY();
        // Snap back: once an axis has left the 10 dp band, a delta that brings the center back
        // inside it moves the image exactly onto the port center, since ox - (nx - dx) is ox minus
        // the old center. With 2 px per dp, port center 100 and old center 140, dx -25 gives nx
        // 115, within 20 px, so it translates by -40 and sets moveX false so the delta is not
        // applied again.
        if (!xFree) {
            if (Math.abs(ox - nx) < AndroidUtils.dpToPx(getContext(), 10)) {
                img.translate(ox - (nx - dx), 0);
                xFree = true;
                accumX = 0;
                moveX = false;
            } else {
                moveX = true;
            }
        } else {
            accumX += dx;
            if (Math.abs(ox - nx) > AndroidUtils.dpToPx(getContext(), 10)) {
                xFree = false;
            }
            if (Math.abs(accumX) > AndroidUtils.dpToPx(getContext(), 20)) {
                moveX = true;
            }
        }

        if (!yFree) {
            if (Math.abs(oy - ny) < AndroidUtils.dpToPx(getContext(), 10)) {
                img.translate(0, oy - (ny - dy));
                yFree = true;
                accumY = 0;
                moveY = false;
            } else {
                moveY = true;
            }
        } else {
            accumY += dy;
            if (Math.abs(oy - ny) > AndroidUtils.dpToPx(getContext(), 10)) {
                yFree = false;
            }
            if (Math.abs(accumY) > AndroidUtils.dpToPx(getContext(), 20)) {
                moveY = true;
            }
        }

        // Apply the raw delta on each axis still allowed to move, then report which axes moved.
        if (moveY) {
            img.translate(0, dy);
        }
        if (moveX) {
            img.translate(dx, 0);
        }
        notifySelectionChanged(moveX, moveY);
    }

    public boolean isFreezed() {
        return freezed;
    }

    public void setFreezed(boolean freezed) {
        this.freezed = freezed;
    }

    /**
     * @description: rotate
     * @param event
     * @param delta
     */
    private void rotateItem(MotionEvent event, float delta) {
        // No-op without a focus item.
        BaseItem item = itemManager.getFocusItem();
        if (item == null) {
            return;
        }
        // The snapper filters the negated delta; the result both rotates the item and rotates its
        // geometry about its own center.
        float angle = rotationSnapper.filterRotation(item, -delta);
        item.rotate(angle);
        item.rotateAround(angle, item.getCenterX(), item.getCenterY());
        // Posts the empty message 65535 to the handler set by setHandler, when one is set.
        if (handler != null) {
            handler.sendEmptyMessage(65535);
        }
    }

    /**
     * @description: to change postion, rotation or scale of BaseItem item.
     * @param event
     * @param item
     */
    private void transformItem(MotionEvent event, BaseItem item) {
        // Frozen grid containers and translucent, image and watermark items are not transformed
        // here; onDrag moves grid images and translucent items.
        if ((ShotItemChecks.isGridContainerItem(item) && isFreezed()) || ShotItemChecks.isTranslucentImageItem(item)
                || ShotItemChecks.isImageItem(item) || ShotItemChecks.isWaterMarkItem(item)) {
            return;
        }
        PointF p = item.getCenter();
        // rotating and scaling
        if (rotateStart != null && !multiTouch) {
            currentAngle = GeometryUtils.angleBetween(new PointF((int) event.getX(), (int) event.getY()),
                    p);
            float delta = lastAngle - currentAngle;

            // Crossing the angle seam gives a jump near 360; it is folded into the short way
            // round. Last 350 and current 5 give delta 345, direction -1, so delta becomes -15.
            if (Math.abs(delta) > 300) {
                float direction = -delta / Math.abs(delta);
                delta = (360 - Math.abs(delta)) * direction;
            }

            // Records the sign of the step: true when delta is positive.
            rotatingCw = delta > 0;
            rotateItem(event, delta);
            item.getRotationAngle();

            lastAngle = currentAngle;

            // Scaling follows the ratio of finger-to-center distances: 120 px then 150 px scales
            // by 1.25. Growth always applies; shrinking is skipped once scaled width or height is
            // below 10, and a zero lastDistance skips scaling for that move.
            float currentDistance = GeometryUtils.distance(event.getX(), event.getY(), p.x, p.y);

            if (lastDistance != 0) {
                if (currentDistance / lastDistance > 1f) {
                    item.scale(currentDistance / lastDistance, p.x, p.y);
                } else if (item.getScaledWidth() < 10 || item.getScaledHeight() < 10) {
                    // DO NOTHING
                } else {
                    item.scale(currentDistance / lastDistance, p.x, p.y);
                }
            }
            lastDistance = currentDistance;
            if (handler != null) {
                handler.sendEmptyMessage(65535);
            }
        } else if (touchMode == 1) {
            if (multiTouch)
                return;
            // simply dragging calls here.
            if (ShotItemChecks.isTimedItem(item)) {
                ((TimedItem) item).setShowBound(false);
            }
            if (lastTouch != null) {
                float offsetX = !ShotItemChecks.isCenteredText(item) ? event.getX() - lastTouch.x : 0;
                item.translate(offsetX, event.getY() - lastTouch.y);
                lastTouch.set(event.getX(), event.getY());
            }
            if (handler != null) {
                handler.sendEmptyMessage(65535);
            }
        }
        // This override also re-evaluates the layer type.
        invalidate();
    }

    /**
     * Emoji items also get the touch detector, which lets onPinch scale them.
     */
    protected boolean isPhotoTarget(BaseItem item) {
        return ShotItemChecks.isEmojiItem(item);
    }

    /**
     * Switches between software and hardware layer depending on the mask shape
     * of the item; skipped on API level 16.
     */
    private void updateLayerType(ImageItem item) {
        // Called on every invalidate; uses a software layer while the image group has a mask shape
        // and a hardware layer otherwise, and changes it only when it differs.
        if (item == null) {
            return;
        }
        // On API level 16 the layer type stays as set in init.
        if (Build.VERSION.SDK_INT == 16) {
            return;
        }
        boolean masked = item.isMaskShapeEnabled();
        int type = masked ? ViewCompat.LAYER_TYPE_SOFTWARE : ViewCompat.LAYER_TYPE_HARDWARE;
        if (ViewCompat.getLayerType(this) != type) {
            ViewCompat.setLayerType(this, type, null);
        }
    }

    private boolean pickItemAt(float x, float y) {
        // Focus is captured before clearing, so the previously focused timed item keeps its border
        // below.
        BaseItem focusItem = itemManager.getFocusItem();
        int i;
        // The current selection is dropped first, so a miss leaves nothing selected.
        if (itemManager.selectedPosition != -1) {
            itemManager.getFocusItem().selected = false;
            itemManager.selectedPosition = -1;
        }
        // Walks from the end because onDraw paints in list order, so the topmost item wins the
        // pick.
        for (i = itemManager.items.size() - 1; i >= 0; i--) {
            BaseItem item = itemManager.items.get(i);
            if (ShotItemChecks.isStickerGroup(item)
                    && ShotItemChecks.isTimedItem(((StickerGroup) item).getSelectedChip())) {
                EmojiItem subtext = ((StickerGroup) item).getSelectedChip();
                if (focusItem != subtext) {
                    subtext.setShowBorder(false);
                }
            }
            if (ShotItemChecks.isTimedItem(item)) {
                if (focusItem != item)
                    ((TimedItem) item).setShowBorder(false);
            }
            // timed and image items must be shown, visible and touchable to be picked
            if ((item instanceof TimedItem || item instanceof ImageItem)
                    && !(item.isActiveAt(videoTime) && item.isVisible() && item.isMovable())) {
                continue;
            }
            // pick
            if (item.contains(x, y)) {
                // A hit records its index as selectedPosition and marks it selected; returns true.
                itemManager.selectedPosition = i;
                item.selected = true;
                return true;
            }
        }
        return false;
    }

    public void notifySelectionChanged(boolean moveX, boolean moveY) {
        if (selectionChangeListener != null) {
            // Reported only when an image group exists and holds a single item.
            if (itemManager.getImageGroup() != null) {
                if (itemManager.getImageGroup().isSingleItem()) {
                    selectionChangeListener.onSelectionChanged(moveX, moveY);
                }
            }
        }
    }

    /**
     * For a grid container this is the scale of its selected image, otherwise the focus item's own
     * ratio; 1 when nothing is focused.
     */
    final float getScale() {
        BaseItem item = itemManager.getFocusItem();
        if (item == null) {
            return 1.0F;
        } else if (item instanceof GridContainerItem) {
            GridImageItem img = ((GridContainerItem) item).getSelectedItem();
            return img.getScaleRatio();
        } else {
            return item.getScaleRatio();
        }
    }

    /**
     * @Description: draw selected ui element (if any)
     * @param canvas
     * @param item
     */
    protected void drawItem(Canvas canvas, BaseItem item) {
        // Overlay and handles are drawn only for item types canDrawControls allows and only while
        // isTimedItemShowBound holds.
        if (canDrawControls(item) && ShotItemChecks.isTimedItemShowBound(item)) {
            // not show overlay when text is not at this time.
            if (ShotItemChecks.isTextItem(item) && !item.isActiveAt(videoTime)) {
                // An inactive text item returns early, which also skips drawPortHandle.
                return;
            }
            item.drawOverlay(canvas);
            drawDeleteHandle(canvas, item);
            drawEditHandle(canvas, item);
            drawRotateHandle(canvas, item);
        }
        // The retake handle does not depend on canDrawControls.
        drawPortHandle(canvas, item);
    }


    @Override
    public void invalidate() {
        super.invalidate();
        // Keeps the layer type in line with the image group's mask setting on every redraw.
        updateLayerType(itemManager.getImageGroup());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawARGB(0, 0, 0, 0);
        // Clipping to the focus rect, when present, limits everything drawn below, handles
        // included.
        RectF rect = itemManager.getFocusRect();
        if (rect != null) {
            canvas.clipRect(rect);
        }

        BaseItem focus = itemManager.getFocusItem();
        // A focused timed item sets videoTime to its start time, so all timed items are tested
        // against that time in this draw and in later hit-tests.
        if (focus instanceof TimedItem) {
            videoTime = ((TimedItem) focus).getStartTime();
        }
        // Items are painted in list order, so later items cover earlier ones; pickItemAt walks the
        // list in reverse for the same reason.
        for (BaseItem item : itemManager.getItems()) {
            if (!item.isVisible()) {
                continue;
            }
            if (item instanceof TimedItem && !item.isActiveAt(videoTime)) {
                continue;
            }
            item.draw(canvas);
            // Containers and translucent items draw their overlay every frame; other items only
            // via drawItem when focused.
            if (item instanceof GridContainerItem || item instanceof TranslucentImageItem) {
                item.drawOverlay(canvas);
            }

        }

        // The focus item's controls are painted last, over every item.
        drawItem(canvas, focus);
    }

    public int getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }

    /**
     * Returns true only when a swap was reported; onTouchEvent then returns at once and skips the
     * rest of its release handling.
     */
    protected boolean handleRelease(MotionEvent event) {
        boolean swapped = false;
        hitImage = null;
        removeCallbacks(longPressTask);
        GridContainerItem group = itemManager.getImageGroup();
        // Swap check runs only while the image group exists, its border is shown and a grid image
        // was set with setSelectedGridImageItem.
        if (group != null && group.isBorderShown() && selectedGridImageItem != null) {
            int i;
            // The topmost container under the finger supplies the target: its selected image.
            for (i = itemManager.items.size() - 1; i >= 0; i--) {
                BaseItem item = itemManager.items.get(i);
                if (item.contains(event.getX(), event.getY())
                        && item instanceof GridContainerItem) {
                    hitImage = ((GridContainerItem) item).getSelectedItem();
                    break;
                }
            }
            // Releasing over the same image, or over no container, is not a swap.
            if (hitImage != null && hitImage != selectedGridImageItem) {
                gridActionListener.onSwap(selectedGridImageItem, hitImage);
                swapped = true;
            } else {
                swapped = false;
            }
            // The group's selection and borders are cleared whether or not a swap happened.
            group.setSelected(false);
            group.setShowBorder(false);
            group.setItemsShowBorder(false);
        }

        // Any translucent item is deleted on every release, swap or not.
        TranslucentImageItem translucentItem = itemManager.getTranslucentItem();
        if (translucentItem != null) {
            itemManager.deleteItem(translucentItem);
        }
        return swapped;
    }

    /**
     * When the selected grid image's scale is below 0.1, posts a ScaleAnimationTask from the
     * current scale up to 0.1 about its bounds center and returns true; otherwise returns handled
     * unchanged. Scale 0.06 animates to 0.1.
     */
    protected boolean checkScaleAnimation(View view, boolean handled) {
        if (itemManager.getFocusItem() != null && itemManager.getFocusItem() instanceof GridContainerItem) {
            if (getScale() < 0.1F) {
                GridContainerItem group = (GridContainerItem) itemManager.getFocusItem();
                RectF rect = group.getSelectedItem().getBounds();
                if (rect != null) {
                    view.post(new ScaleAnimationTask(this, getScale(), 0.1F, rect.centerX(), rect.centerY()));
                    return true;
                }
            }
        }
        return handled;
    }

    /**
     * True only for a translucent item or grid container, while not frozen and once the detector
     * exists.
     */
    protected boolean canUseTouchDetector(BaseItem item) {
        return (item != null && (item instanceof TranslucentImageItem || item instanceof GridContainerItem)
                && !isFreezed() && touchDetector != null);
    }

    /**
     * When the doodle listener consumes the event, reports the manager's doodle item to the
     * listener if both exist and redraws; returns true in that case.
     */
    protected boolean handleDrawTouch(MotionEvent event, boolean handled) {
        if (drawTouchListener != null && drawTouchListener.onTouchEvent(event)) {
            handled = true;
            DoodleItem doodle = ItemManager.getInstance().getDoodleItem();
            if (gridActionListener != null && doodle != null) {
                gridActionListener.onDoodleChanged(this, doodle);
            }
            this.invalidate();
        }
        return handled;
    }

    /**
     * A release counts as a tap only with a listener, no canvas drag, either no qualifying move
     * (actionFlags exactly 1) or a travel of 20 px or less, an image group whose border is hidden,
     * a focus item and a selected position.
     */
    protected boolean canNotifyAction() {
        int position = itemManager.getSelectedPosition();
        BaseItem item = itemManager.getFocusItem();
        return (gridActionListener != null
                && !canvasDragging
                && (actionFlags == 1 || !isMovedEnough())
                && itemManager.getImageGroup() != null
                && !(itemManager.getImageGroup().isBorderShown()
                || item == null || position == -1));
    }

    /**
     * Handles are drawn only when enabled, not blocked, both delete and rotate bitmaps exist, and
     * the item is none of the grid, translucent or doodle types.
     */
    protected boolean canDrawControls(BaseItem item) {
        return item != null && drawControlEnabled
                && !blocked
                && deleteHandle != null
                && rotateHandle != null
                && !(item instanceof GridContainerItem)
                && !(item instanceof GridImageItem)
                && !(item instanceof TranslucentImageItem)
                && !(item instanceof DoodleItem);
    }

    protected void drawDeleteHandle(Canvas canvas, BaseItem item) {
        // mappedPoints are read as x,y pairs; the delete handle is centered on pair 0/1.
        float left = item.mappedPoints[0] - deleteHandle.getWidth() / 2.0F;
        float top = item.mappedPoints[1] - deleteHandle.getHeight() / 2.0F;

        // For centered text it sits 6 dp right of that point, vertically centered between y values
        // at indices 1 and 7.
        if (ShotItemChecks.isCenteredText(item)) {
            left = item.mappedPoints[0] + AndroidUtils.dpToPx(getContext(), 6);
            top = item.mappedPoints[1]
                    + (item.mappedPoints[7] - item.mappedPoints[1] - deleteHandle.getHeight()) / 2F;
        }

        canvas.drawBitmap(deleteHandle, left, top, null);
        // The drawn rectangle is stored for hit-testing on the next ACTION_DOWN.
        deleteRect.set(left, top, left + deleteHandle.getWidth(), top +
                deleteHandle.getHeight());
    }

    protected void drawEditHandle(Canvas canvas, BaseItem item) {
        // Drawn only when setIsShowEditBtnEnalbed enabled it and the item is text.
        if (!showEditBtn || !ShotItemChecks.isTextItem(item)) {
            return;
        }
        // Centered on pair 2/3; for centered text it sits 6 dp to the left of that point,
        // vertically centered between y values at indices 3 and 5.
        float left = item.mappedPoints[2] - editHandle.getWidth() / 2F;
        float top = item.mappedPoints[3] - editHandle.getHeight() / 2F;

        if (ShotItemChecks.isCenteredText(item)) {
            left = item.mappedPoints[2] - editHandle.getWidth()
                    - AndroidUtils.dpToPx(getContext(), 6);
            top = item.mappedPoints[3]
                    + (item.mappedPoints[5] - item.mappedPoints[3] - editHandle.getHeight()) / 2F;
        }
        canvas.drawBitmap(editHandle, left, top, null);
        editRect.set(left, top, left + editHandle.getWidth(), top + editHandle.getHeight());
    }

    protected void drawRotateHandle(Canvas canvas, BaseItem item) {
        // Only non-centered text and emoji items get a rotate handle, centered on pair 4/5; with a
        // 48 px wide bitmap the left edge is x - 24.
        if (ShotItemChecks.isNonCenteredTextOrEmoji(item)) {
            canvas.drawBitmap(rotateHandle, item.mappedPoints[4] - rotateHandle.getWidth() / 2,
                    item.mappedPoints[5] - rotateHandle.getHeight() / 2, null);
            rotateRect.set(item.mappedPoints[4] - rotateHandle.getWidth() / 2,
                    item.mappedPoints[5] - rotateHandle.getHeight() / 2,
                    item.mappedPoints[4] - rotateHandle.getWidth() / 2 + rotateHandle.getWidth(),
                    item.mappedPoints[5] - rotateHandle.getHeight() / 2
                            + rotateHandle.getHeight());
        }
    }

    protected boolean checkCanvasDrag(MotionEvent event, boolean handled) {
        // Canvas drag feeds the detector only when not dragging an item and not rotating by
        // handle; returns true when the detector consumed the event.
        if (dragCanvasEnabled && touchMode != 1 && rotateStart == null) {
            if (touchDetector != null && touchDetector.onTouchEvent(event)) {
                handled = true;
            }
        }
        return handled;
    }

    protected boolean handleTouchDetector(MotionEvent event, boolean handled) {
        // Returns true whenever the detector was fed, whatever the detector itself returned.
        BaseItem item = itemManager.getFocusItem();
        if (canUseTouchDetector(item) || isPhotoTarget(item)) {
            handled = true;
            touchDetector.onTouchEvent(event);
        }
        return handled;
    }

    protected boolean handleGroupPress(MotionEvent event) {
        GridContainerItem group = itemManager.getImageGroup();
        // Only while a translucent item exists and the group border is shown; highlights the
        // selected image of the topmost container under the point and returns true.
        if (itemManager.getTranslucentItem() != null && group != null) {
            if (group.isBorderShown()) {
                int i;
                for (i = itemManager.items.size() - 1; i >= 0; i--) {
                    BaseItem item = itemManager.items.get(i);
                    if (item.contains(event.getX(), event.getY()) && item instanceof GridContainerItem) {
                        ((GridContainerItem) item).getSelectedItem().setHighlighted(true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected void drawPortHandle(Canvas canvas, BaseItem item) {
        // A selected grid image gets the retake button centered on its view port center; nothing
        // is drawn without a port center.
        if (ShotItemChecks.isSelectedImageItem(item)) {
            GridImageItem gridItem = (GridImageItem) item;
            ViewPort port = gridItem.getViewPort();
            if (port == null || port.getCenter() == null) {
                return;
            }
            // draw retake btn
            PointF handlePoint = port.getCenter();
            canvas.drawBitmap(retakeHandle, handlePoint.x - retakeHandle.getWidth() / 2,
                    handlePoint.y - retakeHandle.getHeight() / 2, null);
            // Stored so a later down on the button reports onClickAt.
            retakeRect
                    .set(handlePoint.x - retakeHandle.getWidth() / 2,
                            handlePoint.y - retakeHandle.getHeight() / 2,
                            handlePoint.x - retakeHandle.getWidth() / 2
                                    + retakeHandle.getWidth(), handlePoint.y
                            - retakeHandle.getHeight() / 2 + retakeHandle.getHeight());
        }
    }

    public void setOnGridActionChangedListener(ItemActionListener listener) {
        this.gridActionListener = listener;
    }

    protected void init() {
        // Set first, since the invalidate override and the touch code read it.
        itemManager = ItemManager.getInstance();
        drawTouchListener = new DrawTouchListener();
        touchDetector = GestureDetectorFactory.createWithScale(getContext(), this,
                new RotateGestureListener(this));
        originPoint = new PointF();
        // Starts on a software layer; updateLayerType may switch it on later redraws.
        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        longPressTask = new ItemViewLongPressTask(this);
        // Handle bitmaps come from app resources; canDrawControls checks the delete and rotate
        // ones before drawing.
        deleteHandle = BitmapUtils.loadBitmap(getResources(), FilterAssets.handle_delete);
        rotateHandle = BitmapUtils.loadBitmap(getResources(), FilterAssets.handle_rotate);
        editHandle = BitmapUtils.loadBitmap(getResources(), FilterAssets.handle_edit);
        retakeHandle = BitmapUtils.loadBitmap(getResources(), FilterAssets

                .handle_retake);
    }

    public RotationSnapper getRotationSnapper() {
        return rotationSnapper;
    }

    /**
     * @Description: get s degree
     * @return
     */
    public float getDegree() {
        return degree;
    }

    /**
     * @Description: set s degree
     * @param degree
     */
    public void setDegree(float degree) {
        this.degree = degree;
    }

    /**
     * @Description: whether drag screen
     */
    public void setIsDragCanvasEnabled(boolean flag) {
        dragCanvasEnabled = flag;
    }

    /**
     * @Description: whether edit btn when text selected
     */
    public void setIsShowEditBtnEnalbed(boolean flag) {
        showEditBtn = flag;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setLock(boolean locked) {
        this.locked = locked;
    }

    public void setLockSelection(boolean lockSelection) {
        this.lockSelection = lockSelection;
    }

    public PointF getOriginPoint() {
        return originPoint;
    }

    public void setOriginPoint(PointF originPoint) {
        this.originPoint = originPoint;
    }

    public float getOriginDegree() {
        return originDegree;
    }

    public void setOriginDegree(float originDegree) {
        this.originDegree = originDegree;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float factor) {
        this.scaleFactor = factor;
    }

    /**
     * @description: set the handler used for triggering save after rotate or
     *               scale
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * @description: enable or disable drawhandles
     * @param enable
     */
    public void setEnabledDrawControlBtn(boolean enable) {
        this.drawControlEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        boolean result = true;
        // Locked views and a manager with touch disabled fall back to default View handling.
        if (locked || !itemManager.isTouchEnabled()) {
            result = super.onTouchEvent(event);
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();

            int action = MotionEventCompat.getActionMasked(event);

            // A consumed doodle stroke skips the whole switch and the touch detectors.
            if (!handleDrawTouch(event, false)) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {

                        // A down after a canvas drag clears the selection and reports onClear
                        // before anything else.
                        if (canvasDragging) {
                            canvasDragging = false;
                            itemManager.clearSelection();
                            gridActionListener.onClear();
                        }

                        downX = x;
                        downY = y;
                        moved = false;
                        touching = true;
                        this.handled = false;
                        editPressed = false;

                        actionFlags |= 0;
                        this.downPoint.set(x, y);
                        // With a selection active at videoTime, the handles are hit-tested in the
                        // order rotate, delete, edit, retake, using the rectangles from the last
                        // draw.
                        if (itemManager.selectedPosition != -1) {
                            BaseItem item = itemManager.getFocusItem();
                            if (item.isActiveAt(videoTime)) {
                                if (rotateRect.contains(event.getX(), event.getY())) {
                                    item.getSideAngle();
                                    touchOffset.set(event.getX() - item.getCenter().x, item.getCenter().y
                                            - event.getY());
                                    savedOffset.set(touchOffset.x, touchOffset.y);
                                    // Starts handle rotation: lastDistance 0 makes the first move
                                    // only record a distance, and lastAngle is seeded with the
                                    // down angle.
                                    rotateStart = new PointF(event.getX(), event.getY());
                                    lastDistance = 0;
                                    lastAngle = GeometryUtils.angleBetween(
                                            new PointF((int) event.getX(), (int) event.getY()), item.getCenter());
                                    // Returns before picking and before the touch detector sees
                                    // the down.
                                    return result;
                                } else if (deleteRect.contains(event.getX(), event.getY())) {
                                    gridActionListener.onItemDeleteClick(this, item);
                                    // Returning false from a down means this view gets no further
                                    // events of the gesture.
                                    return false;
                                } else if (showEditBtn && editRect.contains(event.getX(), event.getY())) {
                                    // The edit click is reported only on release.
                                    editPressed = true;
                                    return result;
                                } else if (retakeRect.contains(event.getX(), event.getY())) {
                                    int itemIndex = itemManager.getSelectedPosition();
                                    gridActionListener.onClickAt(this, item, itemIndex);
                                    return false;
                                }
                            }
                        }

                        // Captured before re-picking so the listener can compare the earlier and
                        // the new focus.
                        downItem = itemManager.getFocusItem();
                        GridImageItem downImage = itemManager.getGridImageItem();
                        if (!lockSelection) {
                            // When the manager's grid image is an image item, a down only clears
                            // the selection and declines the gesture.
                            if (ShotItemChecks.isImageItem(downImage)) {
                                itemManager.clearSelection();
                                invalidate();
                                return false;
                            }
                            if (pickItemAt(event.getX(), event.getY())) {
                                touchMode = 1;
                                focusItem = itemManager.getFocusItem();
                                GridImageItem focusImage = itemManager.getGridImageItem();
                                // a second tap on the same item within 300 ms
                                if (System.currentTimeMillis() - lastTapTime < 300L
                                        && focusItem.contains(lastTouch.x, lastTouch.y)) {
                                    gridActionListener.onPairSelect(this, downItem, focusItem);
                                } else if (downItem == focusItem && downImage == focusImage
                                        && System.currentTimeMillis() - lastTapTime >= 300L) {
                                    dragPending = true;
                                }
                                // Stamps both times used by the 200 ms transform delay and the 300
                                // ms double tap.
                                lastDownTime = System.currentTimeMillis();
                                lastTapTime = System.currentTimeMillis();
                                lastTouch.set(event.getX(), event.getY());
                                break;
                            }
                            // A miss leaves nothing selected (pickItemAt cleared it) and reports
                            // onItemReleased with the earlier focus.
                            removeCallbacks(longPressTask);
                            canvasDragging = false;
                            gridActionListener.onItemReleased(this, downItem);
                            touchMode = 0;
                            break;
                        }
                        // With selection locked, the current focus is dragged only when the down
                        // lands inside it.
                        if (downItem != null && downItem.contains(event.getX(), event.getY())) {
                            lastTouch.set(event.getX(), event.getY());
                            touchMode = 1;
                            break;
                        }
                        touchMode = 0;
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A swap returns immediately, so none of the resets below run for that
                        // release.
                        if (!handleRelease(event)) {
                            rotateStart = null;
                            lastDownTime = 0;
                            lastPoint.set(x, y);
                            // Marks the release; a value of exactly 1 afterwards means no
                            // qualifying move occurred.
                            actionFlags |= 1;
                            if (ShotItemChecks.isTimedItem(itemManager.getFocusItem())) {
                                TimedItem timedItem = (TimedItem) itemManager.getFocusItem();
                                // Restores the bound hidden by transformItem during the drag.
                                timedItem.setShowBound(timedItem.isShowBorder());
                            }
                            // Only one report is made: onItemMoved when a drag was pending on an
                            // editable focus, else a tap via onPairSelectAt, else an image focus
                            // just loses selection.
                            if (dragPending && ShotItemChecks.isEditableItem(itemManager.getFocusItem())) {
                                gridActionListener.onItemMoved(this, itemManager.getFocusItem());
                            } else if (canNotifyAction()) {
                                int position = itemManager.getSelectedPosition();
                                gridActionListener.onPairSelectAt(this, downItem, focusItem, position);
                            } else if (ShotItemChecks.isImageItem(itemManager.getFocusItem())) {
                                itemManager.clearSelection();
                            }
                            dragPending = false;
                            // The group border is hidden unless a canvas drag is in progress.
                            if (!canvasDragging && ShotItemChecks.isGridContainerItem(itemManager.getImageGroup())) {
                                itemManager.getImageGroup().setShowBorder(false);
                            }
                            // A press on the edit handle is reported as an edit click, and only on
                            // release; the later resets are skipped.
                            if (editPressed) {
                                BaseItem focus = itemManager.getFocusItem();
                                gridActionListener.onItemEditClick(this, focus);
                                return result;
                            }
                            // partly handle for action up here
                            moveX = true;
                            moveY = true;
                            notifySelectionChanged(true, true);
                            if (actionFlags == 1) {
                                itemManager.getFocusItem();
                            }
                            actionFlags = 0;
                            multiTouch = false;
                            // A scale below 0.1 starts the restore animation; the result becomes
                            // handled for the touch detector below.
                            handled = checkScaleAnimation(this, false);
                            invalidate();
                            break;
                        }
                        return result;
                    case MotionEvent.ACTION_MOVE: {
                        // moved is set only at the end of an earlier move beyond 20 px, so moves
                        // before that, including the crossing one, never transform.
                        if (moved) {
                            // Edit-handle presses and repeated identical points are ignored.
                            if (editPressed || (lastTouch.x == event.getX() && lastTouch.y == event.getY())) {
                                return result;
                            }

                            actionFlags |= 2;

                            if (itemManager.selectedPosition != -1) {
                                // Transforms start only 200 ms after a picked down. The first one
                                // cancels a pending drag, so the release is not reported as
                                // onItemMoved.
                                if (System.currentTimeMillis() - lastDownTime > 200) {
                                    dragPending = false;
                                    BaseItem item = itemManager.getFocusItem();

                                    touchOffset.set(event.getX() - item.getCenter().x, item.getCenter().y
                                            - event.getY());

                                    if (MotionEventCompat.getPointerCount(event) == 2) {
                                        // Two pointers switch off one-finger rotate and drag in
                                        // transformItem until release.
                                        multiTouch = true;
                                    }
                                    transformItem(event, item);
                                }
                                handled = true;
                            } else {
                                handled = false;
                            }
                        } else {
                            handled = false;
                        }
                        // moving more than 20 px cancels the long press
                        if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                            moved = true;
                            removeCallbacks(longPressTask);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger stops onDrag item moves and cancels the long press.
                        touching = false;
                        pointerTime = 0;
                        removeCallbacks(longPressTask);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touching = true;
                        // Stamps the lift so onDrag waits 200 ms before moving items again.
                        pointerTime = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }

                // Every non-doodle event that reaches here is offered to the touch detector, first
                // for item gestures, then for canvas drag.
                boolean touchDetectorUsed = checkCanvasDrag(event, handleTouchDetector(event, handled));

                // With nothing focused, the result reflects whether a detector used the event;
                // otherwise it stays true.
                if (itemManager.getFocusItem() == null) {
                    result = touchDetectorUsed;
                }
            }
        }
        return result;
    }

    protected boolean isMovedEnough() {
        boolean movedEnough = false;
        // Straight distance from down to release point; down (100,100) and release (112,116) give
        // exactly 20, which is not enough.
        float distance = GeometryUtils.distanceBetween(downPoint, lastPoint);
        if (distance > 20) {
            Log.e("ItemView", "enabledActionMove= true");
            movedEnough = true;
        } else {
            Log.e("ItemView", "enabledActionMove= false");
        }
        return movedEnough;
    }

    @Override
    public void onPinch(MotionEvent event, float scaleFactor, float focusX, float focusY) {
        // Pinches act only on a selected emoji item.
        if (itemManager.selectedPosition == -1) {
            return;
        }
        BaseItem item = itemManager.getFocusItem();

        if (ShotItemChecks.isEmojiItem(item)) {
            // Growth is allowed while the scale is below max(maxScale, 5), and shrinking always;
            // the check is made before scaling, so 4.8 times 1.1 gives 5.28.
            if (getScale() < Math.max(maxScale, 5) || scaleFactor < 1) {
                // Records the new ratio and scales the geometry about the item center, then marks
                // the item changed.
                item.setScale((double) (item.getScaleRatio() * scaleFactor));
                item.scale(scaleFactor, item.getCenterX(), item.getCenterY());
                item.setChanged(true);
                if (handler != null) {
                    handler.sendEmptyMessage(65535);
                }
                invalidate();
            }
        }
    }

    @Override
    public void onFling(MotionEvent event, float dx, float dy, float velocityX, float velocityY) {

    }

    public OnSelectionChangeListener getOnSelectionChangeListener() {
        return selectionChangeListener;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        selectionChangeListener = listener;
    }

    @Override
    public void onDrag(MotionEvent e, float dx, float dy) {
        // In canvas-drag mode drags only feed the vertical accumulator and move no item.
        if (dragCanvasEnabled) {
            dragAccumY += dy;
            if (System.currentTimeMillis() - lastDragTime > 100) {
                lastDragTime = System.currentTimeMillis();
                dragAccumY = 0;
            }
        }
        // drawing
        else {
            BaseItem item = itemManager.getFocusItem();
            // A grid container is dragged through its current grid image item.
            if (item instanceof GridContainerItem) {
                item = itemManager.getGridImageItem();
            }
            if (!(freezed) && touching) {
                // Moves only with a target item, when not frozen, with one finger, and at least
                // 200 ms after the last finger lift.
                boolean allow = (item != null)
                        && (System.currentTimeMillis() - pointerTime > 200);
                if (allow) {
                    if (item instanceof TranslucentImageItem) {
                        // A translucent item follows the finger directly, and the grid image under
                        // the finger is highlighted.
                        item.translate(dx, dy);
                        handleGroupPress(e);
                    } else {
                        // Other targets go through dragImageWithSnap, which acts on the focused
                        // container's selected image.
                        dragImageWithSnap(dx, dy);
                    }
                    // The focus item is marked changed after any move.
                    itemManager.getFocusItem().setChanged(true);
                    invalidate();
                }
            }
        }

    }

    public int getVideoTime() {
        return videoTime;
    }

    /**
     * onDraw replaces this value whenever the focus item is a TimedItem.
     */
    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setSelectedGridImageItem(BaseItem selectedGridImageItem) {
        this.selectedGridImageItem = selectedGridImageItem;
    }

}
