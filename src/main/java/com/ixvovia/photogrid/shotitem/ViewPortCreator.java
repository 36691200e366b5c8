/*
 * Rebuilds a ViewPort from a Parcel through Android's Parcelable.Creator route. createFromParcel
 * and newArray delegate to the typed methods. Fields are read in a fixed order, which must match
 * the order in which they were written.
 */
package com.ixvovia.photogrid.shotitem;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.photogrid.helper.AndroidUtils;

import java.util.List;

final class ViewPortCreator implements Parcelable.Creator {

    public ViewPort parseViewPort(Parcel parcel) {
        ViewPort port = new ViewPort();
        // The point list is read with List's class loader.
        port.points = parcel.readArrayList(List.class.getClassLoader());
        port.minX = parcel.readFloat();
        port.minY = parcel.readFloat();
        port.width = parcel.readFloat();
        port.height = parcel.readFloat();
        // One four-float buffer is refilled for each of bounds, viewRect and fittedRect.
        // readFloatArray throws if the written array length is not 4.
        float[] values = new float[4];
        parcel.readFloatArray(values);
        port.bounds = AndroidUtils.arrayToRect(values);
        parcel.readFloatArray(values);
        port.viewRect = AndroidUtils.arrayToRect(values);
        parcel.readFloatArray(values);
        port.fittedRect = AndroidUtils.arrayToRect(values);
        port.frameWidth = parcel.readFloat();
        port.frameHeight = parcel.readFloat();
        port.viewWidth = parcel.readFloat();
        port.viewHeight = parcel.readFloat();
        port.padding = parcel.readFloat();
        return port;
    }

    public ViewPort[] newViewPortArray(int size) {
        return new ViewPort[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseViewPort(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newViewPortArray(size);
    }
}
