package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class FaceStickerModelCreator implements Parcelable.Creator<FaceStickerModel> {
    @Override
    public FaceStickerModel createFromParcel(Parcel source) {
        FaceStickerModel st = new FaceStickerModel();
        // order matters!
        st.id = source.readInt();
        st.type = source.readInt();
        st.key = source.readString();
        // Replaces the list created in the constructor with the one read from the parcel.
        st.chips = source.readArrayList(ChipStickerModel.class.getClassLoader());
        return st;
    }

    @Override
    public FaceStickerModel[] newArray(int size) {
        return new FaceStickerModel[size];
    }
}
