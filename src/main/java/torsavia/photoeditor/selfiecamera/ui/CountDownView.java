/*
 * Shows a per-second countdown and calls a finished listener at zero. startCountDown shows the
 * first number and posts message 1 a second later; CountDownHandler answers each with
 * showCount(secondsLeft - 1), so showCount keeps rescheduling itself until it reaches 0. showText
 * flashes a text and hides the view through message 2. The TextView is found in onFinishInflate,
 * so the view must be inflated from XML before any count or text is shown.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import torsavia.photoeditor.selfiecamera.R;

// 拍照时的倒数
public class CountDownView extends FrameLayout {

    private TextView remainingSecondsView;
    private Animation countAnimation; // 倒数动画
    private final Handler handler = new CountDownHandler(this);
    private CountDownFinishedListener finishedListener;

    /**
     * Number shown now; positive only while counting, which isCounting and cancel check.
     */
    int secondsLeft = 0;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        countAnimation = AnimationUtils.loadAnimation(context, R.anim.count_down_anim);
        countAnimation.setFillAfter(true); // 动画结束后不会自动回到初始位置
    }

    final void showCount(int secondsLeft) {
        this.secondsLeft = secondsLeft;
        if (secondsLeft == 0) {
            setVisibility(INVISIBLE);
            // finishedListener must be set before a count reaches zero; with startCountDown(3)
            // this runs about three seconds later, after 3, 2 and 1 have been shown.
            finishedListener.onFinished(); // 倒数结束
        } else {
            String remainingSeconds = String.format(getResources().getConfiguration().locale, "%d", secondsLeft);
            remainingSecondsView.setText(remainingSeconds);
            countAnimation.reset();
            remainingSecondsView.clearAnimation();
            remainingSecondsView.startAnimation(countAnimation); // 显示一个数字的动画效果
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    final void hide() {
        setVisibility(GONE);
    }

    public void startCountDown(int seconds) {
        if (seconds <= 0) {
            Log.w("CAM_CountDownView", "Invalid input for countdown timer: " + seconds + " seconds");
        } else {
            setVisibility(VISIBLE);
            showCount(seconds);
        }
    }

    public void showText(String text) {
        if (text != null) {
            setVisibility(VISIBLE);
            remainingSecondsView.setText(text);
            countAnimation.reset();
            remainingSecondsView.clearAnimation();
            remainingSecondsView.startAnimation(countAnimation);
            // Removing pending hide messages first means repeated calls restart the 500 ms timer
            // instead of hiding early.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 500);
        }
    }

    public boolean isCounting() {
        return secondsLeft > 0;
    }

    public void cancel() {
        if (secondsLeft > 0) {
            secondsLeft = 0;
            // Dropping the pending tick ends the chain, so onFinished is never called for a
            // cancelled count.
            handler.removeMessages(1);
            setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        remainingSecondsView = (TextView) findViewById(R.id.remaining_seconds);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
        remainingSecondsView.setTypeface(typeface);
    }

    public void setCountDownFinishedListener(CountDownFinishedListener listener) {
        this.finishedListener = listener;
    }
}
