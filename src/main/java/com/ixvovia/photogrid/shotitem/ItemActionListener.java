package com.ixvovia.photogrid.shotitem;

import android.view.View;

/**
 * Callbacks from the item view for clearing, deleting, tapping, pairing, swapping, editing,
 * doodling, releasing and moving items.
 */
public interface ItemActionListener {

    void onClear();

    void onItemDeleteClick(View view, BaseItem item);

    void onClickAt(View view, BaseItem item, int position);

    void onPairSelect(View view, BaseItem downItem, BaseItem focusItem);

    void onPairSelectAt(View view, BaseItem downItem, BaseItem focusItem, int position);

    void onSwap(BaseItem item1, BaseItem item2);

    void onItemEditClick(View view, BaseItem item);

    void onDoodleChanged(View view, BaseItem item);

    void onItemReleased(View view, BaseItem item);

    void onItemMoved(View view, BaseItem item);
}
