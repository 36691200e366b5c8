package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiStickerModelCreator implements Parcelable.Creator<EmojiStickerModel> {
    @Override
    public EmojiStickerModel createFromParcel(Parcel source) {
        EmojiStickerModel st = new EmojiStickerModel();
        // order matters!
        st.id = source.readInt();
        st.type = source.readInt();
        st.key = source.readString();
        return st;
    }

    @Override
    public EmojiStickerModel[] newArray(int size) {
        return new EmojiStickerModel[size];
    }
}
