/*
 * Sticker model with type code 1 that adds no fields of its own and is parcelled through
 * EmojiStickerModelCreator.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcelable;

public class EmojiStickerModel extends BaseStickerModel {

    public static final Parcelable.Creator<EmojiStickerModel> CREATOR = new EmojiStickerModelCreator();

    public EmojiStickerModel() {
        this.type = 1;
    }
}
