/*
 * Runs when a long press fires on ItemView and records that the press happened. If the grid has
 * more than one cell and an image is in focus, it selects and highlights that cell, shows the
 * group border, and adds a translucent copy of it.
 */
package com.ixvovia.photogrid.shotitem;

import com.ixvovia.photogrid.helper.ShotItemChecks;

class ItemViewLongPressTask implements Runnable {

    final ItemView view;

    ItemViewLongPressTask(ItemView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.longPressPending = false;
        view.longPressed = true;

        GridContainerItem group = view.itemManager.getImageGroup();
        if (group.isSingleItem() || !ShotItemChecks.isImageItem(view.itemManager.getFocusItem())) {
            return;
        }

        GridImageItem focusItem = group.getSelectedItem();
        focusItem.setSelected(true);
        focusItem.setHighlighted(true);
        view.setSelectedGridImageItem(focusItem);
        group.setShowBorder(true);

        TranslucentImageItem translucentItem = TranslucentImageItem.fromGridImageItem(view.getContext(), focusItem);

        // addItem appends it last, and getFocusItem returns it from then on.
        view.itemManager.addItem(translucentItem);

        view.invalidate();
    }
}
