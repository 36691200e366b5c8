/*
 * Reads an emoji sticker back from a parcel. It reads only the three base fields, id, type and
 * key, in the order BaseStickerModel.writeToParcel writes them.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiStickerModelCreator implements Parcelable.Creator<EmojiStickerModel> {
    @Override
    public EmojiStickerModel createFromParcel(Parcel source) {
        EmojiStickerModel sticker = new EmojiStickerModel();
        // order matters!
        sticker.id = source.readInt();
        // The parcelled type replaces the one set by the constructor.
        sticker.type = source.readInt();
        sticker.key = source.readString();
        return sticker;
    }

    @Override
    public EmojiStickerModel[] newArray(int size) {
        return new EmojiStickerModel[size];
    }
}
