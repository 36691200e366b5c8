/*
 * Sticker model with type code 4 that adds no fields of its own and is parcelled through
 * TypoStickerModelCreator.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcelable;

public class TypoStickerModel extends BaseStickerModel {

    public static final Parcelable.Creator<TypoStickerModel> CREATOR = new TypoStickerModelCreator();

    public TypoStickerModel() {
        this.type = 4;
    }
}
