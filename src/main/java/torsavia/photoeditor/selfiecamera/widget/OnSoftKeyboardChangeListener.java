/*
 * Callback given the new keyboard state, true when the keyboard has just opened.
 */
package torsavia.photoeditor.selfiecamera.widget;

public interface OnSoftKeyboardChangeListener {
    void onSoftKeyboardChanged(boolean isOpen);
}
