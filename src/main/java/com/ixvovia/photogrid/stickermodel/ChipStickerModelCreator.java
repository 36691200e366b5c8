/*
 * Rebuilds a ChipStickerModel from a parcel by reading the base fields and then position and text,
 * in the order ChipStickerModel.writeToParcel writes them.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class ChipStickerModelCreator implements Parcelable.Creator<ChipStickerModel> {
    @Override
    public ChipStickerModel createFromParcel(Parcel source) {
        // order matters!
        ChipStickerModel sticker = new ChipStickerModel();
        sticker.id = source.readInt();
        // The value stored in the parcel overwrites the type code set by the constructor.
        sticker.type = source.readInt();
        sticker.key = source.readString();
        sticker.position.x = source.readFloat();
        sticker.position.y = source.readFloat();
        sticker.text = source.readString();
        return sticker;
    }

    @Override
    public ChipStickerModel[] newArray(int size) {
        return new ChipStickerModel[size];
    }
}
