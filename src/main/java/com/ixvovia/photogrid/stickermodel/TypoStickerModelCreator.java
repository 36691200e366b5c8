package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class TypoStickerModelCreator implements Parcelable.Creator<TypoStickerModel> {
    @Override
    public TypoStickerModel createFromParcel(Parcel source) {
        TypoStickerModel st = new TypoStickerModel();
        // order matters!
        st.id = source.readInt();
        st.type = source.readInt();
        st.key = source.readString();
        return st;
    }

    @Override
    public TypoStickerModel[] newArray(int size) {
        return new TypoStickerModel[size];
    }
}
