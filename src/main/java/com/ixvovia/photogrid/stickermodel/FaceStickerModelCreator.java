/*
 * Restores a face sticker from a parcel, reading the base fields and then the chip list in the
 * order FaceStickerModel.writeToParcel writes them.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class FaceStickerModelCreator implements Parcelable.Creator<FaceStickerModel> {
    @Override
    public FaceStickerModel createFromParcel(Parcel source) {
        FaceStickerModel sticker = new FaceStickerModel();
        // order matters!
        sticker.id = source.readInt();
        sticker.type = source.readInt();
        sticker.key = source.readString();
        // The class loader of ChipStickerModel lets the parcel resolve each chip's creator. The
        // list read here replaces the empty one made by the constructor.
        sticker.chips = source.readArrayList(ChipStickerModel.class.getClassLoader());
        return sticker;
    }

    @Override
    public FaceStickerModel[] newArray(int size) {
        return new FaceStickerModel[size];
    }
}
