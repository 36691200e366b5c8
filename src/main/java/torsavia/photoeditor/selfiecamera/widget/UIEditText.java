/*
 * Wraps EditText so that every text edit, colour change or size change reaches sendFeature. While
 * editing is enabled and a handler is set, sendFeature posts message 3 with a TextFeature holding
 * the current text, colour, size in sp and style. The owner must call setHandler and
 * setEditEnabled(true) before any change is reported. setStyle only stores the style, so it goes
 * out with the next change and sends nothing by itself. setInputActive moves focus and shows or
 * hides the soft keyboard.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvovia.photogrid.data.TextFeature;
import com.ixvovia.photogrid.helper.AndroidUtils;

/**
 * The text editor's input field. While editing is enabled, every change of text, colour or size is
 * sent to the handler as message 3 carrying a TextFeature.
 */
public class UIEditText extends EditText {
    private Handler handler;
    /**
     * Starts at 1, so a feature sent before any setStyle call carries style 1.
     */
    private int style = 1;
    private boolean editEnabled;

    public UIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 1 band behind the text, 2 shadow; sent with the next change (EditTextFragment sets the size next).
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public void setEditEnabled(boolean enabled) {
        // Turning editing off also stops the field taking focus, as well as stopping the reports.
        editEnabled = enabled;
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
    }

    /**
     * Takes the focus and shows the keyboard, or hides it.
     */
    public void setInputActive(boolean active) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (active) {
            requestFocus();
            // Puts the caret after the last character, for example at 2 for "Hi", so typing
            // continues at the end.
            setSelection(length());
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Every change, including setText and append, reaches sendFeature, and the guard there
        // decides whether anything is posted.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        sendFeature();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        sendFeature();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        sendFeature();
    }

    private void sendFeature() {
        if (editEnabled && handler != null) {
            // getTextSize returns pixels, so the size is converted to sp through
            // AndroidUtils.pxToSp before it is sent.
            handler.obtainMessage(3, new TextFeature(getText().toString(), getCurrentTextColor(),
                    AndroidUtils.pxToSp(getContext(), getTextSize()), style)).sendToTarget();
        }
    }
}
