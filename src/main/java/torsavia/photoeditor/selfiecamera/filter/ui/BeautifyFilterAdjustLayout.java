/*
 * Beauty adjustment panel with three seek bars (smooth 0–10, brightness 0–100, saturation 0–10)
 * and a close button, all reporting to an AdjustListener. Each seek bar change becomes a handler
 * message that carries the progress in arg1, and ProgressHandler forwards it to the matching
 * listener method. In real-time mode every user drag step is posted, and it replaces any pending
 * message of the same kind; in either mode the released value is posted when the drag ends. All
 * touches on the panel are consumed, so they never reach views underneath.
 */
package torsavia.photoeditor.selfiecamera.filter.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import torsavia.photoeditor.selfiecamera.R;

import java.lang.ref.WeakReference;

public class BeautifyFilterAdjustLayout extends LinearLayout {

    // Constants

    private static final int MESSAGE_SMOOTH = 1;
    /**
     * These codes travel in Message.what and choose which listener method ProgressHandler calls.
     */
    private static final int MESSAGE_BRIGHTNESS = 2;
    private static final int MESSAGE_SATURATION = 3;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so listener calls run on
     * the thread that built the view.
     */
    private final ProgressHandler handler = new ProgressHandler(this);

    private AdjustListener listener;
    private SeekBar brightnessSeekBar;
    private SeekBar saturationSeekBar;
    private SeekBar smoothSeekBar;

    /**
     * These start at 0 and change only through setValues.
     */
    private int brightnessValue, saturationValue, smoothValue;
    /**
     * Off by default, so only released values reach the listener until setRealTime(true).
     */
    private boolean realTime;


    public BeautifyFilterAdjustLayout(Context context) {
        super(context);
        initViews();
    }

    public BeautifyFilterAdjustLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BeautifyFilterAdjustLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        // inflate the layout
        Context ctx = getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // attachToRoot is true, so the inflated children are added to this LinearLayout.
        View view = inflater.inflate(R.layout.beautify_adjust, this, true);

        // get the seek bars
        smoothSeekBar = (SeekBar) view.findViewById(R.id.smooth_seekbar);
        brightnessSeekBar = (SeekBar) view.findViewById(R.id.brightness_seekbar);
        saturationSeekBar = (SeekBar) view.findViewById(R.id.saturation_seekbar);

        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check skips programmatic setProgress calls from setValues, so
                // pushing values in never echoes back to the listener.
                if (fromUser && realTime) {
                    // Dropping the pending message coalesces bursts: if progress 3, 4 and 5 arrive
                    // before the handler runs, only 5 is delivered.
                    handler.removeMessages(MESSAGE_SMOOTH);
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_SMOOTH;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent even in real-time mode, so the listener can receive the final value twice.
                handler.removeMessages(MESSAGE_SMOOTH);
                Message msg = Message.obtain();
                msg.what = MESSAGE_SMOOTH;
                msg.arg1 = seekBar.getProgress();
                handler.sendMessage(msg);
            }
        });

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && realTime) {
                    handler.removeMessages(MESSAGE_BRIGHTNESS);
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_BRIGHTNESS;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeMessages(MESSAGE_BRIGHTNESS);
                Message msg = Message.obtain();
                msg.what = MESSAGE_BRIGHTNESS;
                msg.arg1 = seekBar.getProgress();
                handler.sendMessage(msg);
            }
        });

        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && realTime) {
                    handler.removeMessages(MESSAGE_SATURATION);
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_SATURATION;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeMessages(MESSAGE_SATURATION);
                Message msg = Message.obtain();
                msg.what = MESSAGE_SATURATION;
                msg.arg1 = seekBar.getProgress();
                handler.sendMessage(msg);
            }
        });

        ImageView btnClose = (ImageView) view.findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });


        // Ranges for the reported values; SeekBar clamps any setProgress outside 0..max.
        smoothSeekBar.setMax(10);
        brightnessSeekBar.setMax(100);
        saturationSeekBar.setMax(10);

        // initViews runs in the constructor before anyone can call setValues, so all three bars
        // start at 0 here.
        smoothSeekBar.setProgress(smoothValue);
        brightnessSeekBar.setProgress(brightnessValue);
        saturationSeekBar.setProgress(saturationValue);

        ImageView lightImageView = (ImageView)view.findViewById(R.id.lightness_image);
        // SRC_IN keeps the icon's alpha shape and replaces its colour with the preview background
        // colour.
        lightImageView.setColorFilter(getResources().getColor(R.color.photo_preview_bg), PorterDuff.Mode.SRC_IN);

    }

    //////////////////Public Methods//////////////////////////////////

    public void setValues(int smooth, int brightness, int saturation){

        // The values are stored first, then applied to the bars; because this setProgress is not
        // from the user, no listener callback fires.
        smoothValue = smooth;
        brightnessValue = brightness;
        saturationValue = saturation;
        if (smoothSeekBar != null) {
            smoothSeekBar.setProgress(smoothValue);
        }

        if (brightnessSeekBar != null) {
            brightnessSeekBar.setProgress(brightnessValue);
        }

        if (saturationSeekBar != null) {
            saturationSeekBar.setProgress(saturationValue);
        }
    }

    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    public void setListener(AdjustListener listener) {
        this.listener = listener;
    }

    public interface AdjustListener {
        void onSmoothChanged(int value);

        void onBrightnessChanged(int value);

        void onSaturationChanged(int value);

        void onCloseClicked();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true swallows every touch that reaches the panel itself.
        return true;
    }

    /**
     * Static, holding the layout only weakly, so queued messages do not keep a detached layout
     * alive.
     */
    public static class ProgressHandler extends Handler {
        private WeakReference<BeautifyFilterAdjustLayout> layoutRef;

        public ProgressHandler(BeautifyFilterAdjustLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BeautifyFilterAdjustLayout layout = layoutRef.get();
            // Once the layout has been collected, pending messages are silently dropped.
            if (layout == null) {
                return;
            }
            // Every case checks the listener at delivery time, so a listener cleared after posting
            // receives nothing.
            switch (msg.what) {
                case MESSAGE_SMOOTH: {
                    if (layout.listener != null) {
                        layout.listener.onSmoothChanged(msg.arg1);
                    }
                }
                break;
                case MESSAGE_BRIGHTNESS: {
                    if (layout.listener != null) {
                        layout.listener.onBrightnessChanged(msg.arg1);
                    }
                }
                break;
                case MESSAGE_SATURATION: {
                    if (layout.listener != null) {
                        layout.listener.onSaturationChanged(msg.arg1);
                    }
                }
                break;
            }
        }
    }
}
