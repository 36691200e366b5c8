/*
 * Turns horizontal drags across an inflated colour strip into colours and reports them to a
 * ColorSelectionListener. Touches on the strip image and on the bar itself share one handler. That
 * handler reports the start on press, the end on release, and a new colour on each move, so a
 * press with no move picks nothing.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvovia.photogrid.helper.AndroidUtils;
import torsavia.photoeditor.selfiecamera.R;

public class ColorSelectorBar extends LinearLayout implements View.OnTouchListener {
	
	private ImageView colorBar;
	private ColorSelectionListener colorSelectionListener;

	public ColorSelectorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.color_selector_bar, this);
		colorBar = (ImageView) this.findViewById(R.id.color_bar);
		colorBar.setOnTouchListener(this);
		this.setOnTouchListener(this);
	}

	public ColorSelectorBar(Context context) {
		super(context);
	}

	/**
	 * Maps x, clamped to the bar's width, to a colour by its fraction of that width: up to
	 * 0.082840234 gives white, the band up to 0.14201184 gives black, and the rest gives a fully
	 * saturated hue. Nothing is sent without a listener.
	 */
	private void updateColorFromTouch(MotionEvent event) {
		if (this.colorSelectionListener != null && event != null) {
			float x = event.getX();
			if (x < 0)
				x = 0;
			if (x > this.getMeasuredWidth())
				x = this.getMeasuredWidth() - 0.001f;
			
			final float percent = x*1.0f/this.getMeasuredWidth();
			int color = Color.WHITE;
			if (percent > 0.082840234f && percent <= 0.14201184f)
				color = Color.BLACK;
			else if(percent > 0.14201184f && percent <= 1f) {
				float gap = AndroidUtils.dpToPx(getContext(), 24.0f);
				// The hue is shifted left by 24dp and scaled by the full width; with a width of
				// 1000 px and a 72 px gap, x = 500 gives hue (500 - 72) * 360 / 1000 = 154.08.
				float hue = (x - gap) * 360 / getMeasuredWidth();
				float hsv[] = new float[]{hue, 1.0f, 1.0f};
				color = Color.HSVToColor(hsv);
			}
			this.colorSelectionListener.onColorChanged(color);
		}
	}
	
	public ColorSelectionListener getColorSelectionListener() {
		return this.colorSelectionListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (MotionEventCompat.getActionMasked(event)) {

		case MotionEvent.ACTION_DOWN:
			if (this.colorSelectionListener != null) {
				this.colorSelectionListener.onSelectionStart(this);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.colorSelectionListener != null) {
				this.colorSelectionListener.onSelectionEnd(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			this.updateColorFromTouch(event);
			break;
		default:
			break;
		}
		// Consuming every event keeps later move and up events coming to this listener.
		return true;
	}

	public void setColorSelectionListener(ColorSelectionListener colorSelectionListener) {
		this.colorSelectionListener = colorSelectionListener;
	}
}
