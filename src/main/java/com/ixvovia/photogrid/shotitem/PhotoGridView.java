/*
 * Custom view that draws every item held by ItemManager and turns touches into item clicks. A down
 * event selects the item under the finger, and the view consumes the gesture only if one is
 * selected. On up it calls the listener's onClickAt when the gesture counts as a tap. touchState
 * collects bits across one gesture and is cleared on up.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixvovia.photogrid.helper.GeometryUtils;

public class PhotoGridView extends View {

	/**
	 * Touch slop in pixels from ViewConfiguration; a gesture that ends within it still counts as a
	 * tap.
	 */
	private static final int touchSlop;

	static {
		touchSlop = ViewConfiguration.getTouchSlop();
	}

	// 触摸状态标志位
	private static final int TOUCH_DOWN = 0;
	private static final int TOUCH_UP = 1;
	private static final int TOUCH_MOVE = 2;

	private ItemManager itemManager;
	private GridContainerItem itemStore;

	private ItemActionListener gridListener;

	/**
	 * Bits OR-ed in during one gesture and reset to 0 in handleUp.
	 */
	private int touchState = 0;

	private PointF downPoint = new PointF();
	private PointF lastPoint = new PointF();

	private float ratioXY = 1f;
	private float gridCanvasWidth = 0f;
	private float gridCanvasHeight = 0f;

	public PhotoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhotoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		itemManager = ItemManager.getInstance();
		itemStore = itemManager.getImageGroup();
		ViewCompat.setLayerType(this, View.LAYER_TYPE_HARDWARE, null);
	}

	protected boolean handleDown(MotionEvent event) {
		boolean ret = false;
		float x = event.getX();
		float y = event.getY();

		downPoint.set(x, y);
		touchState |= TOUCH_DOWN;
		// Returning false from ACTION_DOWN tells Android not to send the rest of this gesture, so
		// only gestures that start on an item reach handleUp.
		if (itemManager.selectItemAt(x, y)) {
			ret = true;

			Log.e("PhotoGridView", "detection item position: " + itemManager.getSelectedPosition());
		}

		return ret;
	}

	protected boolean isMoveEnough() {
		boolean enabledActionMove = false;

		// lastPoint is set only in handleUp, so this measures from down to lift-off. Down at
		// (100,100) and up at (103,104) is 5 px, a tap if the slop is larger.
		float distance = GeometryUtils.distanceBetween(downPoint, lastPoint);
		// 判断是否移动足够
		if (distance > touchSlop) {
			enabledActionMove = true;
			Log.e("PhotoGridView", "enabledActionMove= true");
		} else {
			Log.e("PhotoGridView", "enabledActionMove= false");
		}
		return enabledActionMove;
	}

	protected boolean handleMove(MotionEvent event) {
		touchState |= TOUCH_MOVE;
		return true;
	}

	protected boolean canNotify() {
		int itemPosition = itemManager.getSelectedPosition();
		BaseItem focusItem = itemManager.getFocusItem();
		// touchState equals TOUCH_UP only when no move bit was set (up alone gives 1, down-move-up
		// gives 3). So a gesture without moves always passes the first test, and one with moves
		// passes only within the slop.
		return ((touchState == TOUCH_UP || !isMoveEnough())
				&& gridListener != null && focusItem != null && itemPosition != -1);
	}

	protected boolean handleUp(MotionEvent event) {

		touchState |= TOUCH_UP;
		boolean ret = false;
		lastPoint.set(event.getX(), event.getY());

		if (canNotify()) {
			ret = true;

			int selectedPosition = itemManager.getSelectedPosition();
			BaseItem focusItem = itemManager.getFocusItem();
			gridListener.onClickAt(this, focusItem, selectedPosition);
		}

		touchState = 0;
		return ret;
	}

	public float getGridCanvasHeight() {
		return gridCanvasHeight;
	}

	public float getGridCanvasWidth() {
		return gridCanvasWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Items paint in list order, later ones over earlier ones; null entries are skipped.
		for (BaseItem item : itemManager.getItems()) {
			if (item != null)
				item.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean ret = false;

		// Other actions, including ACTION_CANCEL, return false and leave touchState as it is.
		switch (MotionEventCompat.getActionMasked(event)) {
		case MotionEvent.ACTION_DOWN:
			ret = handleDown(event);
			break;
		case MotionEvent.ACTION_UP:
			ret = handleUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			ret = handleMove(event);
			break;
		}
		return ret;
	}

	public void setGridCanvasHeight(float gridCanvasHeight) {
		this.gridCanvasHeight = gridCanvasHeight;
	}

	public void setGridCanvasWidth(float gridCanvasWidth) {
		this.gridCanvasWidth = gridCanvasWidth;
	}

	public void setOnGridActionChangedListener(ItemActionListener gridListener) {
		this.gridListener = gridListener;
	}

	public void setRatioXY(float rx) {
		ratioXY = rx;
	}

}
