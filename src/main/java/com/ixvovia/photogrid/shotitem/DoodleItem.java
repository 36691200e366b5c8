/*
 * Freehand drawing layer: startPath appends each stroke as a DoodlePath, and strokes are drawn in
 * order on screen. For export they are drawn into a bitmap, scaled from layout size to output
 * size. The stroke lists are static, so every DoodleItem instance shares and clears the same
 * strokes. The listener receives the path when a stroke starts and when undo removes one.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class DoodleItem extends BaseItem {

	/**
	 * Static, so clear or undo on one instance affects every DoodleItem.
	 */
	private static List<DoodlePath> paths = new ArrayList<DoodlePath>();
	private static List<DoodlePath> redoPaths = new ArrayList<DoodlePath>();
	private int color = Color.RED;
	private OnItemSelectListener listener;

	public DoodleItem(Context context, OnItemSelectListener listener) {
		super(context);
		this.listener = listener;
	}

	public DoodlePath getLastPath() {
		return paths.size() > 0 ? paths.get(paths.size() - 1) : null;
	}

	@Override
	public void drawToBitmap(Bitmap output) {
		Canvas canvas = new Canvas(output);

		Matrix matrix = new Matrix(transform);

		// Output longest side over layout longest side, e.g. 2048 / 1024 = 2, so strokes recorded
		// in layout pixels land in output pixels.
		float ratio = (float) Math.max(output.getWidth(), output.getHeight()) / Math.max(layoutWidth, layoutHeight);

		matrix.postScale(ratio, ratio, 0f, 0f);

		canvas.save();
		// setMatrix replaces the canvas matrix rather than concatenating onto it.
		canvas.setMatrix(matrix);

		for (DoodlePath path : paths) {
			canvas.drawPath(path, path.getPaint());
		}

		canvas.restore();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.setDrawFilter(null);
		for (DoodlePath path : paths) {
			canvas.drawPath(path, path.getPaint());
		}
		canvas.restore();
	}

	@Override
	public void clear() {
		if (paths != null) {
			paths.clear();
		}

		if (redoPaths != null) {
			redoPaths.clear();
		}

		color = Color.RED;
	}

	public int undo() {
		// Returns the remaining stroke count, or -1 when there was nothing to undo.
		int ret = -1;

		if (paths != null && paths.size() > 0) {
			DoodlePath path = paths.remove(paths.size() - 1);

			if (listener != null) {
				listener.onSelect(this, path);
			}

			ret = paths.size();
		}

		return ret;
	}

	public int getPathCount() {
		return paths.size();
	}

	public void startPath(float x, float y) {
		DoodlePath path = new DoodlePath(context);
		// Only moveTo is issued, so the stroke draws nothing until more segments are added; its
		// color is fixed from the current color at this moment.
		path.moveTo(x, y);
		path.setColor(color);
		paths.add(path);

		if (listener != null) {
			listener.onSelect(this, path);
		}
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public RectF getBounds() {
		return null;
	}
}
