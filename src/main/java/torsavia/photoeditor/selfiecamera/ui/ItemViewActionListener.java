/*
 * Callbacks that StickerView fires from touch handling: delete and edit handle presses, empty-area
 * touches, item switches, double taps and long-press releases.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.view.View;

public interface ItemViewActionListener {
    void onDelete(View view, BaseItem selected);
    void onEdit(View view, BaseItem selected);
    void onEmptyTouch(View view, BaseItem selected);
    void onItemSwitched(View view, BaseItem previous, BaseItem selected);
    void onItemDoubleTap(View view, BaseItem previous, BaseItem selected);
    void onItemLongPress(final View v, BaseItem selected);
}
