/*
 * Face sticker with type code 2 that owns an ordered list of ChipStickerModel parts. addChip
 * builds the list, and the list is written into the parcel after the base fields.
 */
package com.ixvovia.photogrid.stickermodel;

import android.content.Context;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Face parent sticker model
 */
public class FaceStickerModel extends BaseStickerModel {

    public static final Parcelable.Creator<FaceStickerModel> CREATOR = new FaceStickerModelCreator();
    List<ChipStickerModel> chips = new ArrayList<ChipStickerModel>();

    public FaceStickerModel() {
        this.type = 2;
    }


    public void addChip(Context context, int id, float x, float y) {
        // The chip gets its id and position first and is kept only if a non-empty resource name is
        // found for that id; otherwise it is dropped without notice. The lookup also caches the
        // chip's label.
        ChipStickerModel chip = new ChipStickerModel();
        chip.setId(id);
        chip.setPosition(x, y);
        if (!TextUtils.isEmpty(chip.getLabel(context)))
            chips.add(chip);
    }

    public void addChip(Context context, int id, PointF point) {
        // A null context or point skips the chip without any error.
        if (context != null && point != null)
            addChip(context, id, point.x, point.y);
    }


    public List<ChipStickerModel> getChips() {
        // Returns the live list, so changes made by callers alter this sticker.
        return chips;
    }

    /**
     * Appends the chips after the base fields. FaceStickerModelCreator reads them back in exactly
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList stores each chip as a Parcelable together with its class name, which the
        // creator needs in order to find ChipStickerModel.CREATOR.
        dest.writeList(this.chips);
    }
}
