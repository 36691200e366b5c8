/*
 * ItemManager calls it when it adds or deletes items.
 */
package com.ixvovia.photogrid.shotitem;

public interface ItemChangeListener {
    void onItemChanged(BaseItem item);

    void onItemRemoved(BaseItem item);
}
