/*
 * Keeps the canvas items in order for the editor, with shortcuts to the image and frame items and
 * the index of the selected one.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of canvas items. In items the ImageItem comes first and the FrameItem
 * second. EmojiItem entries also appear in items.
 */
public class ItemHolder {
    /**
     * Index into items; -1 or any out-of-range value means nothing is selected.
     */
    public int selectedIndex = -1;
    public List<BaseItem> items = new ArrayList<>();
    public List<BaseItem> extraItems = new ArrayList<>();
    public List<BaseItem> otherItems = new ArrayList<>();
    public BaseItem imageItem;
    public BaseItem frameItem;
    private static ItemHolder instance;

    private ItemHolder() {
    }

    public static synchronized ItemHolder getInstance() {
        if (instance == null) {
            Log.e("ItemHolder", "getInstance");
            instance = new ItemHolder();
        }
        return instance;
    }

    public void addItem(BaseItem item) {
        BaseItem selected = getSelectedItem();
        if (item instanceof EmojiItem) {
            // An EmojiItem is also recorded in otherItems.
            otherItems.add(item);
        }
        if (item instanceof ImageItem) {
            imageItem = item;
            // Inserting at the front shifts every position, so selectedIndex is looked up again
            // below.
            items.add(0, item);
        } else if (item instanceof FrameItem) {
            frameItem = item;
            // The frame goes right after the image when the image is first, otherwise to the
            // front.
            if (items.size() >= 1 && items.get(0) instanceof ImageItem) {
                items.add(1, item);
            } else {
                items.add(0, item);
            }
        } else {
            // Other items are appended after the image and frame.
            items.add(item);
        }
        if (selected != null) {
            selectedIndex = items.indexOf(selected);
        }
    }

    public BaseItem getSelectedItem() {
        if (selectedIndex == -1 || selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    /**
     * Moves the item to the end and selects it, adding it if absent, e.g. selecting b in [a, b, c]
     * gives [a, c, b] and selectedIndex 2.
     */
    public void selectItem(BaseItem item) {
        items.remove(item);
        items.add(item);
        selectedIndex = items.size() - 1;
    }

    /**
     * Releases every item before clearing all lists and references; the single instance itself
     * remains.
     */
    public void clearItems() {
        Log.e("ItemHolder", "clearItems");
        for (BaseItem item : items) {
            item.release();
        }
        items.clear();
        extraItems.clear();
        otherItems.clear();
        selectedIndex = -1;
        imageItem = null;
        frameItem = null;
    }


    public ImageItem getImageItem() {
        return (ImageItem) imageItem;
    }

}
