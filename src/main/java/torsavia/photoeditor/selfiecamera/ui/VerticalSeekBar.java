package torsavia.photoeditor.selfiecamera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

// 竖直方向的SeekBar
public class VerticalSeekBar extends SeekBar {

    /**
     * Instantiates a new vertical seek bar.
     *
     * @param context
     *            the context
     *
     */
    public VerticalSeekBar(Context context) {
        super(context);
    }

    /**
     * Instantiates a new vertical seek bar.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnSeekBarChangeListener progressListener;

    /**
     * On touch event.
     *
     * @param event
     *            the event
     * @return true, if successful
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch y maps to progress with the top at max and the bottom at 0. With max 100,
                // height 400 and y 100: 100 - 25 = 75. Values past either edge are clamped in
                // setProgressAndNotify.
                setProgressAndNotify(getMax() - (int) (getMax() * event.getY() / getHeight()), true);

                if (progressListener != null) {
                    progressListener.onStartTrackingTouch(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                setProgressAndNotify(getMax() - (int) (getMax() * event.getY() / getHeight()), true);
                break;

            case MotionEvent.ACTION_UP:
                setProgressAndNotify(getMax() - (int) (getMax() * event.getY() / getHeight()), true);

                if (progressListener != null) {
                    progressListener.onStopTrackingTouch(this);
                }
                break;

            // A cancelled gesture ends tracking without changing the progress.
            case MotionEvent.ACTION_CANCEL:
                if (progressListener != null) {
                    progressListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Consuming every event keeps MOVE and UP coming for the rest of the gesture.
        return true;
    }

    /**
     * Sets the progress and notify.
     *
     * @param progress
     *            the progress
     * @param fromUser
     *            the from user
     */
    public final void setProgressAndNotify(int progress, boolean fromUser) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > getMax()) {
            progress = getMax();
        }

        // The listener hears only real changes, and it hears them before super stores the value,
        // so getProgress still returns the old one.
        if (progress != getProgress() && progressListener != null) {
            progressListener.onProgressChanged(this, progress, fromUser);
        }

        super.setProgress(progress);
        // Re-running onSizeChanged makes the base bar recompute its thumb position, using the
        // swapped size from the override below.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /**
     * On draw.
     *
     * @param canvas
     *            the canvas
     */
    @Override
    protected final void onDraw(final Canvas canvas) {
        // The base bar draws horizontally. Rotating by -90 and shifting by the height stands it up
        // with max at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);

        super.onDraw(canvas);
    }

    /**
     * On size changed.
     *
     * @param width
     *            the width
     * @param height
     *            the height
     * @param oldWidth
     *            the old width
     * @param oldHeight
     *            the old height
     */
    @Override
    protected final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        // Width and height are swapped so the base class lays out along this view's height.
        super.onSizeChanged(height, width, oldHeight, oldWidth);
    }

    /**
     * OnMeasure.
     *
     * @param widthMeasureSpec
     *            the width measure spec
     * @param heightMeasureSpec
     *            the height measure spec
     */
    @Override
    protected final synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measure with swapped specs, then swap the measured result back so the view is tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    /**
     * Sets the on seek bar change listener.
     *
     * @param listener
     *            the listener
     */
    @Override
    public final void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        // Kept here instead of being passed to super. Only this class ever calls the listener.
        progressListener = listener;
    }

    /**
     * Sets the progress.
     *
     * @param progress
     *            the new progress
     * @see android.widget.ProgressBar#setProgress(int)
     */
    @Override
    public final void setProgress(final int progress) {
        // Programmatic changes report fromUser as false.
        setProgressAndNotify(progress, false);
    }
}
