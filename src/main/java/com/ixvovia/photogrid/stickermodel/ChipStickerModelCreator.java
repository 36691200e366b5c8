package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class ChipStickerModelCreator implements Parcelable.Creator<ChipStickerModel> {
    @Override
    public ChipStickerModel createFromParcel(Parcel source) {
        // order matters!
        ChipStickerModel st = new ChipStickerModel();
        // Fields match ChipStickerModel.writeToParcel. The type read here replaces the 3 set by
        // the constructor.
        st.id = source.readInt();
        st.type = source.readInt();
        st.key = source.readString();
        st.position.x = source.readFloat();
        st.position.y = source.readFloat();
        st.text = source.readString();
        return st;
    }

    @Override
    public ChipStickerModel[] newArray(int size) {
        return new ChipStickerModel[size];
    }
}
