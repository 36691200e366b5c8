package com.ixvovia.photogrid.shotitem;

import android.view.View;

/**
 * Callbacks from the item view for deletes, focus changes, taps, exchanges, moves and
 * replacements. Text add and remove calls also carry the text count.
 */
public interface ItemActionListener {

    void onDelete();

    void onFocusChanged(View view, BaseItem focusItem);

    void onItemExchanged(View view, BaseItem item1, BaseItem item2,int a);

    void onItemMoved(View view, BaseItem item1, BaseItem item2);

    void onItemReplaced(BaseItem item1, BaseItem item2);

    void onItemEdit(View view, BaseItem item);

    void onBlankTap(View view, BaseItem blankView);

    void onItemClick(View view, BaseItem item);

    void onItemDoubleClick(View view, BaseItem item);

    void onFocus(View view, BaseItem textItem);

    void onTextItemAdded(View view, BaseItem textItem, int textCount);

    void onTextItemRemoved(View view, BaseItem textItem, int textCount);
}
