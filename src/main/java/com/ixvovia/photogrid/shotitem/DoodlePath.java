/*
 * A Path carrying its own stroke Paint, so each doodle stroke keeps the color it was given. The
 * stroke has round caps and joins and is 5 dp wide. It stays red until setColor updates both the
 * stored color and the paint.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixvovia.photogrid.helper.AndroidUtils;

public class DoodlePath extends Path {
	private Paint paint;
	private int color = Color.RED;
	private Context context;

	public DoodlePath(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(AndroidUtils.dpToPx(context, 5));
		paint.setColor(color);
	}

	public Paint getPaint() {
		return paint;
	}

	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}
}
