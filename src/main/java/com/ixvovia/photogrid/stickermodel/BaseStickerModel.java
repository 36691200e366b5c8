/*
 * Common base for the parcelable sticker models. Static factories build face, emoji and typo
 * stickers, and each model carries an int id, a numeric type code set by its subclass constructor,
 * a label that is looked up on demand, and a key. writeToParcel writes id, type and key in that
 * order, and subclasses append their own fields after them. Each Creator in the package reads the
 * values back in that same order.
 */
package com.ixvovia.photogrid.stickermodel;

import android.content.Context;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.ixvovia.photogrid.helper.AndroidUtils;

public abstract class BaseStickerModel implements Parcelable {

    public static FaceStickerModel createFaceSticker(Context context, int id, int[] resChips, PointF[] chipPositions) {
        FaceStickerModel faceSticker = new FaceStickerModel();
        faceSticker.setId(id);

        // Chips are paired by index up to the shorter array, so 3 resources with 2 positions try
        // only 2 chips, and addChip may still drop some of those.
        for (int i = 0; i < Math.min(resChips.length, chipPositions.length); i++) {
            faceSticker.addChip(context, resChips[i], chipPositions[i]);
        }
        return faceSticker;
    }

    public static EmojiStickerModel createEmojiSticker(int emojiId) {
        EmojiStickerModel sticker = new EmojiStickerModel();
        sticker.id = emojiId;
        return sticker;
    }

    public static TypoStickerModel createTypoSticker(int typoId) {
        TypoStickerModel sticker = new TypoStickerModel();
        sticker.id = typoId;
        return sticker;
    }

    // 1 emoji, 2 face, 3 chip, 4 typo
    protected int type = 2;


    protected int id;

    protected String label = "";

    protected String key = "";

    public int getId() {
        return id;
    }

    public String getLabel(Context context) {
        // The label comes from the resource name of id on first use and is cached; an empty result
        // is looked up again on the next call.
        if (TextUtils.isEmpty(label))
            label = AndroidUtils.getResourceName(context, id);
        return label;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BaseStickerModel) {
            // Equality uses id alone, so two models of any subclass with the same id are equal.
            return id == ((BaseStickerModel) o).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every Creator reads id, type and key first in exactly this order, so changing it breaks
        // all of them.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(key);
    }
}
