/*
 * One positioned part of a face sticker, with type code 3, holding a point and a text that it
 * writes to a parcel after the base fields for ChipStickerModelCreator.
 */
package com.ixvovia.photogrid.stickermodel;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chip model inside FaceSticker
 */
public class ChipStickerModel extends BaseStickerModel {

    public static final Parcelable.Creator<ChipStickerModel> CREATOR = new ChipStickerModelCreator();
    PointF position = new PointF(0.0F, 0.0F);
    String text = "";

    public ChipStickerModel() {
        this.type = 3;
    }


    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public PointF getPosition() {
        // Returns the stored PointF itself, so changing the returned point moves the chip.
        return position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then x, y and text, matching the read order in
        // ChipStickerModelCreator.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.position.x);
        dest.writeFloat(this.position.y);
        dest.writeString(this.text);
    }

}
