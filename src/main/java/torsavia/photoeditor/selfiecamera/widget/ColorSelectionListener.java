/*
 * Callback for colour dragging: the start and end calls receive a View, while each change receives
 * only the colour int.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.view.View;

/**
 * Colour picks from a ColorSelectorBar: start on touch down, each colour while moving, end on up.
 */
public interface ColorSelectionListener {
    void onSelectionStart(View view);

    void onColorChanged(int color);

    void onSelectionEnd(View view);
}
