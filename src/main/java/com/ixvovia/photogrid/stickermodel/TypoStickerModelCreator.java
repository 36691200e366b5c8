/*
 * Reads a typo sticker back from a parcel. It reads only the three base fields, id, type and key,
 * in the order BaseStickerModel.writeToParcel writes them.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class TypoStickerModelCreator implements Parcelable.Creator<TypoStickerModel> {
    @Override
    public TypoStickerModel createFromParcel(Parcel source) {
        TypoStickerModel sticker = new TypoStickerModel();
        // order matters!
        sticker.id = source.readInt();
        // The parcelled type replaces the one set by the constructor.
        sticker.type = source.readInt();
        sticker.key = source.readString();
        return sticker;
    }

    @Override
    public TypoStickerModel[] newArray(int size) {
        return new TypoStickerModel[size];
    }
}
