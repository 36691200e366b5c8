/*
 * Keeps one process-wide ordered list of editor items, where list order is drawing order and the
 * reverse order is used for hit tests. Alongside it are the text, emoji and sticker-group lists
 * and single references for the frame mask, doodle, watermark, grid container and translucent
 * item. addItem puts each kind in a fixed place, and deleteItem keeps the side lists, the
 * references and selectedPosition in line with items. selectedPosition indexes items, and
 * getFocusItem turns it into the item actually being edited. ItemChangeListener is told of each
 * add of the listened kinds and of every delete.
 */
package com.ixvovia.photogrid.shotitem;

import android.graphics.RectF;
import android.util.Log;

import com.ixvovia.photogrid.helper.ShotItemChecks;

import java.util.ArrayList;
import java.util.List;

public class ItemManager {
    /**
     * Index into items, or -1 for no selection. deleteItem re-finds it after a removal, and
     * selectItemAt, selectItem and clearSelection rewrite it.
     */
    public int selectedPosition = -1;
    public List<BaseItem> items = new ArrayList<>();
    public List<BaseItem> textItems = new ArrayList<>();
    public List<BaseItem> emojiItems = new ArrayList<>();
    public List<BaseItem> stickerGroups = new ArrayList<>();
    public BaseItem frameMaskItem;
    public BaseItem doodleItem;
    public BaseItem waterMarkItem;
    public BaseItem gridContainer;
    public BaseItem translucentItem;
    private static ItemManager INSTANCE;
    private ItemChangeListener listener;
    private boolean touchEnabled = true;

    private ItemManager() {
    }

    /**
     * Lazily created under the class lock, so concurrent first calls build only one instance.
     */
    public static synchronized ItemManager getInstance() {
        if (INSTANCE == null) {
            Log.e("ItemManager", "getInstance");
            INSTANCE = new ItemManager();
        }
        return INSTANCE;
    }

    public BaseItem getItem(int i) {
        // Returns null for any out-of-range index, including -1, so getItem(selectedPosition) is
        // safe with no selection.
        return (i < 0 || i >= items.size()) ? null : items.get(i);
    }

    /**
     * Items already present are ignored. TextItems go into textItems, EmojiItems into emojiItems,
     * and StickerGroups also into stickerGroups.
     */
    public void addItem(BaseItem item) {
        // Duplicates are detected with List.contains, which uses equals.
        if (!items.contains(item)) {
            if (ShotItemChecks.isTextShotItem(item)) {
                textItems.add(item);
            } else if (ShotItemChecks.isEmojiItem(item)) {
                emojiItems.add(item);
            }
            if (ShotItemChecks.isStickerGroup(item)) {
                stickerGroups.add(item);
            }
            // For those two kinds both tail lists leave items here and are re-appended below. This
            // keeps them last, with textItems at the very end.
            if (ShotItemChecks.isTextShotItem(item) || ShotItemChecks.isEmojiItem(item)) {
                items.removeAll(textItems);
                items.removeAll(emojiItems);
            }
            if (ShotItemChecks.isFrameMaskItem(item)) {
                frameMaskItem = item;
                // Frame masks and grid containers go first, or right after a grid container
                // already at index 0. Example: [container, A] plus a frame mask gives [container,
                // mask, A].
                if (items.size() >= 1 && ShotItemChecks.isGridContainerItem(items.get(0))) {
                    items.add(1, item);
                } else {
                    items.add(0, item);
                }
            } else if (ShotItemChecks.isGridContainerItem(item)) {
                gridContainer = item;
                if (items.size() >= 1 && ShotItemChecks.isGridContainerItem(items.get(0))) {
                    items.add(1, item);
                } else {
                    items.add(0, item);
                }
            } else if (ShotItemChecks.isTranslucentImageItem(item)) {
                translucentItem = item;
                // Appended last, so it draws on top and is hit first by selectItemAt.
                items.add(items.size(), item);
            } else if (ShotItemChecks.isDoodleItem(item)) {// before the trailing text and sticker items
                doodleItem = item;
                // Example: 7 items ending in 2 emoji and 1 text item give index 4, just before
                // that tail.
                int index = items.size() - (emojiItems.size() + textItems.size());
                items.add(index, item);
            } else if (ShotItemChecks.isTextShotItem(item) || ShotItemChecks.isEmojiItem(item)) {// re-append text and sticker items at the end
                items.addAll(emojiItems);
                items.addAll(textItems);
            } else if (ShotItemChecks.isWaterMarkItem(item)) {
                items.add(items.size(), item);
                waterMarkItem = item;
            } else {
                items.add(item);
            }

            // Grid containers, doodles and watermarks are added without notifying the listener.
            if (!ShotItemChecks.isGridContainerItem(item) && !ShotItemChecks.isDoodleItem(item) && !ShotItemChecks.isWaterMarkItem(item) && listener != null) {
                listener.onItemChanged(item);
            }
        }
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * While false, ItemView passes touches on as when locked.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTextItemsVisible(boolean visible) {
        for (BaseItem item : items) {
            if (ShotItemChecks.isTextShotItem(item)) {
                item.setVisible(visible);
            }
        }
    }

    /**
     * Clears the old selection, then scans from the last item down so the topmost hit wins. A
     * StickerGroup's contains also updates its own chip selection during the scan.
     */
    public boolean selectItemAt(float x, float y) {
        // Unselect last selected item.
        if (selectedPosition != -1) {
            // A container or group may have no selected child, so there may be no focus item.
            BaseItem focusItem = getFocusItem();
            if (focusItem != null) focusItem.selected = false;
            selectedPosition = -1;
        }

        // Select view at x, y.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            BaseItem item = getItem(i);
            if (item.contains(x, y)) {
                selectedPosition = i;
                item.selected = true;
                return true;
            }
        }

        // No view to select.
        return false;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Drops the item from its side list and resets selection if it had focus. An EmojiItem not in
     * emojiItems is removed from its group instead. The listener hears of the removal before the
     * item leaves items. The selection keeps pointing at the selected item, or ends if it goes.
     */
    public void deleteItem(BaseItem item) {
        Log.e("ItemManager", "delete:" + item);
        if(ShotItemChecks.isTextShotItem(item)) {
            textItems.remove(item);
            if (item == getFocusItem()) {// update selected item if deleting the selected one
                selectedPosition = -1;
            }
        } else if (ShotItemChecks.isEmojiItem(item)) {
            if (item == getFocusItem()) {// update selected item if deleting the selected one
                selectedPosition = -1;
            }
            boolean removed = emojiItems.remove(item);
            stickerGroups.remove(item);
            // A chip found in no top-level list is removed from its group, and deleteSticker may
            // delete the emptied group itself.
            if (!removed) deleteSticker(item);
        } else if (ShotItemChecks.isTranslucentImageItem(item)) {
            translucentItem = null;
        }else if (ShotItemChecks.isWaterMarkItem(item)) {
            waterMarkItem = null;
            if (item == getFocusItem()) {// update selected item if deleting the selected one
                selectedPosition = -1;
            }
        }

        if (item != null && listener != null) {
            listener.onItemRemoved(item);
        }

        // Example: items [A, B, C] with C selected at 2; deleting A moves the selection to 1.
        BaseItem selected = getItem(selectedPosition);
        items.remove(item);
        // The selection follows its item to its new index, or ends with it.
        selectedPosition = items.indexOf(selected);
        if (item == frameMaskItem) frameMaskItem = null;
        if (item == doodleItem) doodleItem = null;
        if (item == gridContainer) gridContainer = null;
    }

    public void setAllEditable(boolean editable) {
        for (BaseItem item : items) {
            // Frame masks and image or collage items stay visible; every other item is shown or
            // hidden.
            if (!ShotItemChecks.isFrameMaskItem(item) && !ShotItemChecks.isImageOrCollageItem(item)) {
                item.setVisible(editable);
            }
        }
    }

    public int getTextCount() {
        return textItems.size();
    }

    /**
     * Returns false when the sticker is in no group. An emptied group is deleted through
     * deleteItem, which re-enters the emoji branch for the group.
     */
    protected boolean deleteSticker(BaseItem sticker) {
        boolean isRemoved = false;
        StickerGroup group = findGroup(sticker);
        if (ShotItemChecks.isStickerGroup(group)) {
            isRemoved = group.removeChip(sticker);
        }

        if (ShotItemChecks.isStickerGroup(group) && group.getChipCount() <= 0) {
            Log.e("ItemManager", "size==0: delete stickerGroup");
            deleteItem(group);
        }
        return isRemoved;
    }


    public int getEmojiCount() {
        return emojiItems.size();
    }

    protected boolean isInGroup(BaseItem sticker) {
        if (ShotItemChecks.isEmojiItem(sticker)) {
            StickerGroup group;
            for (int i = 0; i < stickerGroups.size(); i++) {
                BaseItem baseItem = stickerGroups.get(i);
                if (ShotItemChecks.isStickerGroup(baseItem)) {
                    group = (StickerGroup) baseItem;
                    if (group.containsChip(sticker)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int getStickerGroupCount() {
        return stickerGroups.size();
    }

    /**
     * Returns the first filter group in stickerGroups holding the item, or null.
     */
    protected StickerGroup findGroup(BaseItem sticker) {
        // isInGroup scans the groups first, so a match costs two passes over stickerGroups.
        if (ShotItemChecks.isEmojiItem(sticker) && isInGroup(sticker)) {
            StickerGroup group;
            for (int i = 0; i < stickerGroups.size(); i++) {
                BaseItem baseItem = stickerGroups.get(i);
                if (ShotItemChecks.isStickerGroup(baseItem)) {
                    group = (StickerGroup) baseItem;
                    if (group.containsChip(sticker)) {
                        return group;
                    }
                }
            }
        }
        return null;
    }

    public int getDoodlePathCount() {
        // 0 when no doodle item is registered.
        return ShotItemChecks.isDoodleItem( doodleItem) ? ((DoodleItem) doodleItem).getPathCount() : 0;
    }

    /**
     * Marks only the target as selected. If target is not in items, every item is deselected and
     * selectedPosition keeps its old value.
     */
    public void selectItem(BaseItem target) {
        int i = 0;
        for (BaseItem item : items) {
            if (item == target) {
                item.setSelected(true);
                selectedPosition = i;
            } else {
                item.setSelected(false);
            }
            i++;
        }
    }

    public WaterMarkItem getWaterMarkItem() {
        return ShotItemChecks.isWaterMarkItem(waterMarkItem) ? (WaterMarkItem) waterMarkItem : null;
    }

    /**
     * A translucent item takes focus whatever the selection. A grid container resolves to its
     * selected cell and a sticker group to its selected chip, either of which can be null.
     */
    public BaseItem getFocusItem() {
        BaseItem focusItem = null;
        if (translucentItem != null) {
            focusItem = translucentItem;
        } else if (selectedPosition >= 0 && selectedPosition < items.size()) {
            focusItem = items.get(selectedPosition);

            if (ShotItemChecks.isGridContainerItem(focusItem)) {
                focusItem = ((GridContainerItem) focusItem).getSelectedItem();
            } else if (ShotItemChecks.isStickerGroup(focusItem)) {
                focusItem = ((StickerGroup) focusItem).getSelectedChip();
            }
        }

        return focusItem;
    }

    public List<BaseItem> getItems() {
        return items;
    }

    public GridImageItem getGridImageItem() {
        BaseItem focusItem = getFocusItem();
        return ShotItemChecks.isImageItem(focusItem)?((GridImageItem) focusItem):null;
    }

    public TextItem getTextItem() {
        BaseItem focusItem = getFocusItem();
        return (focusItem != null && focusItem instanceof TextItem) ? ((TextItem) focusItem) : null;
    }

    public DoodleItem getDoodleItem() {
        return ((DoodleItem) doodleItem);
    }

    public void clearSelection() {
        selectedPosition = -1;
        for (BaseItem item : items) {
            item.setSelected(false);
        }
    }

    /**
     * Each item's clear runs first; for GridImageItem that recycles its bitmaps. Then every list
     * and reference is reset.
     */
    public void clearItems() {
        Log.e("ItemManager", "clearItems");
        for (BaseItem item : items) {
            item.clear();
        }
        items.clear();
        textItems.clear();
        emojiItems.clear();
        stickerGroups.clear();
        selectedPosition = -1;
        frameMaskItem = null;
        doodleItem = null;
        waterMarkItem = null;
        gridContainer = null;
        translucentItem = null;
    }

    public GridContainerItem getImageGroup() {
        return (GridContainerItem) gridContainer;
    }

    /**
     * With an image item in focus, this is the index inside the gridContainer, not a
     * position in items.
     */
    public int getSelectedPosition() {
        return ShotItemChecks.isImageItem(getFocusItem()) ? ((GridContainerItem) gridContainer).getSelectedIndex() : selectedPosition;
    }

    public RectF getFocusRect() {
        GridContainerItem container = getImageGroup();
        // Non-null only when the grid container is in position mode 7.
        return ((container != null) && (container.getPositionMode() == 7)) ? gridContainer.getBounds() : null;
    }

    public TranslucentImageItem getTranslucentItem() {
        return (TranslucentImageItem) translucentItem;
    }
}
