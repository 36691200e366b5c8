/*
 * Type and state tests that decide how a shot item or sticker model is treated: each instanceof
 * check returns false for null, and a few combine a type test with a property such as text style,
 * selection, or a timed item's bound and border flags. Several helpers build on others; for
 * example, isEditableItem and isNonCenteredTextOrEmoji reuse the text and emoji tests. The methods
 * that take no item, plus removeShotItem, go through the ItemManager singleton, so their answers
 * depend on what it holds at the time of the call. Only removeShotItem changes any state.
 */
package com.ixvovia.photogrid.helper;

import com.ixvovia.photogrid.shotitem.BaseItem;
import com.ixvovia.photogrid.shotitem.DoodleItem;
import com.ixvovia.photogrid.shotitem.EmojiItem;
import com.ixvovia.photogrid.shotitem.FrameMaskItem;
import com.ixvovia.photogrid.shotitem.GridContainerItem;
import com.ixvovia.photogrid.shotitem.GridImageItem;
import com.ixvovia.photogrid.shotitem.ImageItem;
import com.ixvovia.photogrid.shotitem.ItemManager;
import com.ixvovia.photogrid.shotitem.StickerGroup;
import com.ixvovia.photogrid.shotitem.TextItem;
import com.ixvovia.photogrid.shotitem.TimedItem;
import com.ixvovia.photogrid.shotitem.TranslucentImageItem;
import com.ixvovia.photogrid.shotitem.WaterMarkItem;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;
import com.ixvovia.photogrid.stickermodel.EmojiStickerModel;
import com.ixvovia.photogrid.stickermodel.FaceStickerModel;
import com.ixvovia.photogrid.stickermodel.TypoStickerModel;

/**
 * Utility class for pattern-matching checks on photo grid shot items.
 */
public class ShotItemChecks {

    public static boolean isTextItem(BaseItem item) {
        // An alias of isTextShotItem; both give the same answer for every input.
        return isTextShotItem(item);
    }

    public static boolean isTextShotItem(BaseItem item) {
        return item != null && item instanceof TextItem;
    }

    public static boolean isTypoSticker(BaseStickerModel stickerModel) {
        return stickerModel != null && stickerModel instanceof TypoStickerModel;
    }

    public static boolean isImageItem(BaseItem item) {
        // Matches GridImageItem only; isImageOrCollageItem also accepts ImageItem.
        return item != null && item instanceof GridImageItem;
    }

    public static boolean isEmojiItem(BaseItem item) {
        return item != null && item instanceof EmojiItem;
    }

    public static boolean isStickerGroup(BaseItem item) {
        return item != null && item instanceof StickerGroup;
    }

    public static boolean isNonCenteredTextOrEmoji(BaseItem item) {
        // Style 1 is the value isCenteredText matches, so this is true for text of any other style
        // and for every emoji item.
        return (isTextShotItem(item) && ((TextItem) item).getStyle() != 1) || isEmojiItem(item);
    }

    public static boolean isSelectedImageItem(BaseItem item) {
        // isImageItem runs first, so only grid image items count and a null never reaches
        // isSelected.
        return isImageItem(item) && item.isSelected();
    }

    public static boolean isWaterMarkItem(BaseItem item) {
        return item != null && item instanceof WaterMarkItem;
    }

    public static boolean removeShotItem(BaseItem item) {
        // Returns true whenever the item is non-null and deletion was requested from ItemManager;
        // it does not report whether the manager actually held the item.
        if (item != null) {
            ItemManager.getInstance().deleteItem(item);
            return true;
        }
        return false;
    }

    public static boolean isCenteredText(BaseItem item) {
        return isTextShotItem(item) && ((TextItem) item).getStyle() == 1;
    }

    public static boolean hasDoodlePaths() {
        // False when there is no doodle item or it holds no paths.
        DoodleItem doodleItem = ItemManager.getInstance().getDoodleItem();
        return doodleItem != null && doodleItem.getPathCount() > 0;
    }

    public static boolean isFaceSticker(BaseStickerModel stickerModel) {
        return stickerModel != null && stickerModel instanceof FaceStickerModel;
    }

    public static boolean isEmojiSticker(BaseStickerModel stickerModel) {
        return stickerModel != null && stickerModel instanceof EmojiStickerModel;
    }

    public static boolean isDoodleItem(BaseItem item) {
        return item != null && item instanceof DoodleItem;
    }

    public static boolean isGridContainerItem(BaseItem item) {
        return item != null && item instanceof GridContainerItem;
    }

    public static boolean isTimedItemShowBound(BaseItem item) {
        // The cast is reached only after isTimedItem succeeds, so any other item returns false
        // instead of throwing ClassCastException.
        return isTimedItem(item) && ((TimedItem) item).isShowBound();
    }

    public static boolean isTimedItem(BaseItem item) {
        return item != null && item instanceof TimedItem;
    }

    public static boolean isTimedItemShowBorder(BaseItem item) {
        // Same guard as isTimedItemShowBound, but reads isShowBorder instead of isShowBound.
        return isTimedItem(item) && ((TimedItem) item).isShowBorder();
    }

    public static boolean isImageOrCollageItem(BaseItem item) {
        // Broader than isImageItem, because a plain ImageItem also passes.
        return item != null && (item instanceof GridImageItem || item instanceof ImageItem);
    }

    public static boolean isEmojiOrTypoSticker(BaseStickerModel stickerModel) {
        // Face stickers do not match; only emoji and typo models do.
        return isEmojiSticker(stickerModel) || isTypoSticker(stickerModel);
    }

    public static boolean isFrameMaskItem(BaseItem item) {
        return item != null && item instanceof FrameMaskItem;
    }

    public static boolean isTranslucentImageItem(BaseItem item) {
        return item != null && item instanceof TranslucentImageItem;
    }

    public static boolean isEditableItem(BaseItem item) {
        // True for emoji items and for text items of any style.
        return isEmojiItem(item) || isTextShotItem(item);
    }

    public static boolean hasAnyItems() {
        ItemManager itemManager = ItemManager.getInstance();
        // Sums doodle path, text, emoji and sticker group counts; hasDoodlePaths checks the doodle
        // paths alone.
        return itemManager.getDoodlePathCount() + (itemManager.getTextCount()
                + itemManager.getEmojiCount() + itemManager.getStickerGroupCount()) > 0;
    }

}
