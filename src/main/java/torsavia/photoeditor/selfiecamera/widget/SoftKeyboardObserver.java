/*
 * observe() registers an instance as a global layout listener, and on every layout pass it
 * compares the root view's height with the visible window frame. The last state is kept in open,
 * which starts false, so nothing is reported until the keyboard is first seen open. Each change is
 * reported once.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing over a view: the keyboard counts as open while the
 * visible window frame is more than a quarter shorter than the root view. Only changes are reported.
 */
public class SoftKeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    private final OnSoftKeyboardChangeListener listener;
    private boolean open;

    private SoftKeyboardObserver(View view, OnSoftKeyboardChangeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public static void observe(View view, OnSoftKeyboardChangeListener listener) {
        // No handle is returned, so a caller cannot unregister the observer.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardObserver(view, listener));
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int rootHeight = view.getRootView().getHeight();
        // Example: root 1920 and visible frame 1100 give a gap of 820, more than 480, so the
        // keyboard is open; a frame of 1800 gives 120, so it is closed.
        boolean isOpen = rootHeight - frame.height() > rootHeight / 4;
        if (isOpen != open) {
            open = isOpen;
            listener.onSoftKeyboardChanged(isOpen);
        }
    }
}
