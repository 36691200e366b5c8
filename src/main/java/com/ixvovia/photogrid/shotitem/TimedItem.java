/*
 * Base for items shown only within a time window and framed by an optional border and bound. The
 * window defaults to 0 through Integer.MAX_VALUE, so any non-negative time is active. Frame sizes
 * are set in dp at construction and added to the saved state.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.ixvovia.photogrid.helper.AndroidUtils;

public abstract class TimedItem extends BaseItem {

	protected int startTime = 0;
	protected int endTime = Integer.MAX_VALUE;

	protected int padding;
	protected int borderWidth;
	protected int roundCornerWidth;

	protected boolean showBorder = false;
	protected boolean showBound = false;

	/**
	 * PaintFlagsDrawFilter(clearBits, setBits) clears nothing here and forces anti-aliasing,
	 * bitmap filtering and dithering on for paints drawn through it.
	 */
	protected DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

	public TimedItem(Context context) {
		super(context);

		padding = AndroidUtils.dpToPx(context, 5);
		borderWidth = AndroidUtils.dpToPx(context, 1);
		roundCornerWidth = AndroidUtils.dpToPx(context, 2);
	}

	public void setShowBorder(boolean visible) {
		showBorder = visible;
	}

	public void setShowBound(boolean visible) {
		showBound = visible;
	}

	@Override
	public boolean isActiveAt(int time) {
		// Both ends inclusive: with start 0 and end 1000, times 0 and 1000 are active and 1001 is
		// not.
		return (time >= startTime) && (time <= endTime);
	}

	public int getStartTime() {
		return startTime;
	}

	public boolean isShowBorder() {
		return showBorder;
	}

	public boolean isShowBound() {
		return showBound;
	}

	@Override
	public void saveState() {
		super.saveState();

		bundle.putInt("StartTime", startTime);
		bundle.putInt("EndTime", endTime);
		// Saved key names differ from field names: borderWidth goes under BoundWidth and padding
		// under BoundPadding.
		bundle.putInt("BoundWidth", borderWidth);
		bundle.putInt("BoundPadding", padding);
		bundle.putInt("BoundRoundCornerWidth", roundCornerWidth);
	}
}
