/*
 * Describes one grid cell as points in a 0 to 100 space and turns their bounding box into pixel
 * rectangles for a given size. Padding pulls the cell toward the center at 50. The constructor
 * computes the bounds first, because the view rect (frame size) and fitted rect (view size) both
 * read minX, minY, width and height.
 */
package com.ixvovia.photogrid.shotitem;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.photogrid.helper.AndroidUtils;

import java.util.List;

public class ViewPort implements Parcelable {

	private static final float uB = 50f; // unitBounds
	// 坐标以0~100为范围，uB为其中心
	List<PointF> points;
	float minX;
	float minY;
	float width;
	float height;
	float padding = 0f;

	float frameWidth;
	float frameHeight;

	RectF bounds;
	RectF viewRect;
	RectF fittedRect;

	float viewWidth;
	float viewHeight;

	public ViewPort() {
	}

	public ViewPort(List<PointF> surfacePoints, float surfaceWidth, float surfaceHeight, float padding, float viewWidth, float viewHeight) {

		this.padding = padding;
		points = surfacePoints;
		frameWidth = surfaceWidth;
		frameHeight = surfaceHeight;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		computeBounds();

		updateViewRect(frameWidth, frameHeight);
		fittedRect = fitRect(this.viewWidth, this.viewHeight);
	}

	/**
	 * 求出所有点（0~100坐标系）的外接矩形
	 */
	private void computeBounds() {
		// Starting values assume points within 0 to 100; an empty list leaves minX 100 and width
		// -100.
		float xMax = 0;
		float xMin = 100;
		float yMax = 0;
		float yMin = 100;
		for (PointF pointF : points) {
			xMax = pointF.x > xMax ? pointF.x : xMax;
			xMin = pointF.x < xMin ? pointF.x : xMin;
			yMax = pointF.y > yMax ? pointF.y : yMax;
			yMin = pointF.y < yMin ? pointF.y : yMin;
		}

		minX = xMin;
		minY = yMin;

		width = xMax - xMin;
		height = yMax - yMin;

		bounds = new RectF(minX, minY, minX + width, minY + height);
	}

	public RectF getViewRect() {
		return viewRect;
	}

	public RectF computeRect(float w, float h, float padding) {
		// Padding is in the same 0 to 100 units and shrinks offsets from the center by padding
		// percent, then insets by padding / 2. With minX 0, width 50, padding 10 and w 1000: left
		// = -45 + 50 + 5 = 10 and sw = 45 - 10 = 35, so the rect spans 100 to 450 px.
		float left = (minX - uB) * (1 - padding / 100) + uB + padding / 2;
		float top = (minY - uB) * (1 - padding / 100) + uB + padding / 2;
		float sw = width * (1 - padding / 100) - padding;
		float sh = height * (1 - padding / 100) - padding;
		return new RectF(w * left / 100, h * top / 100, w * (left + sw) / 100, h * (top + sh) / 100);
	}

	public void updateViewRect(float w, float h) {
		this.viewRect = fitRect(w, h);
	}

	/**
	 * 获得的是该viewport可绘制区域的中心点位置
	 */
	public PointF getCenter() {

		// Needs viewRect, which the no-argument constructor leaves null until updateViewRect runs.
		PointF center = new PointF();
		center.x = viewRect.left + viewRect.width() / 2;
		center.y = viewRect.top + viewRect.height() / 2;

		return center;
	}

	public RectF fitRect(float w, float h) {
		return computeRect(w, h, this.padding);
	}

	public RectF getFittedRect() {
		return fittedRect;
	}

	/**
	 * zoom view to full
	 */
	public RectF getFullRect(float w, float h) {
		return computeRect(w, h, 0);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Copies references, so the clone shares the points list and the RectF objects with this
		// one.
		ViewPort copy = new ViewPort();
		copy.points = points;
		copy.minX = minX;
		copy.minY = minY;
		copy.width = width;
		copy.height = height;
		copy.bounds = bounds;
		copy.viewRect = viewRect;
		copy.fittedRect = fittedRect;
		copy.frameWidth = frameWidth;
		copy.frameHeight = frameHeight;
		copy.viewWidth = viewWidth;
		copy.viewHeight = viewHeight;
		copy.padding = padding;

		return copy;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// A Parcel carries no field names, so the reader must read these in exactly this order,
		// ending with padding.
		p.writeList(points);
		p.writeFloat(minX);
		p.writeFloat(minY);
		p.writeFloat(width);
		p.writeFloat(height);
		p.writeFloatArray(AndroidUtils.rectToArray(bounds));
		p.writeFloatArray(AndroidUtils.rectToArray(viewRect));
		p.writeFloatArray(AndroidUtils.rectToArray(fittedRect));
		p.writeFloat(frameWidth);
		p.writeFloat(frameHeight);
		p.writeFloat(viewWidth);
		p.writeFloat(viewHeight);
		p.writeFloat(padding);
	}

	/**
	 * Android finds this static CREATOR field by name to rebuild a ViewPort from a Parcel.
	 */
	public static final Parcelable.Creator<ViewPort> CREATOR = new ViewPortCreator();
}
