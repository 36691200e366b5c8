/*
 * Records the settings a photo was taken with and moves them between Android components as a
 * Parcelable: writeToParcel writes ten values in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Only filter id, orientation and
 * facing have setters, so crop, filter property, filter alpha and blur level keep their field
 * defaults unless read from a parcel. clone returns a field-by-field copy.
 */
package torsavia.photoeditor.selfiecamera.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import torsavia.photoeditor.selfiecamera.camera.CameraFacing;

/**
 * Camera settings at the moment a photo is taken. Crop is the full frame (fractions 0..1) and the
 * filter alpha is the 0..10 level, 10 being full strength.
 */
public class CameraProperties implements Parcelable, Cloneable {
    /**
     * Android uses CREATOR to rebuild instances from a parcel and to size arrays of them.
     */
    public static final Creator<CameraProperties> CREATOR = new Creator<CameraProperties>() {
        public CameraProperties createFromParcel(Parcel in) {
            return new CameraProperties(in);
        }

        public CameraProperties[] newArray(int size) {
            return new CameraProperties[size];
        }
    };

    private float cropLeft, cropTop, cropRight = 1f, cropBottom = 1f;
    private int filterProperty;
    private int filterId;
    private float filterAlpha = 10f;
    private int orientation;
    private int blurLevel;
    private CameraFacing cameraFacing = CameraFacing.UNKNOWN;

    public CameraProperties() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    CameraProperties(Parcel in) {
        cropLeft = in.readFloat();
        cropTop = in.readFloat();
        cropRight = in.readFloat();
        cropBottom = in.readFloat();
        filterProperty = in.readInt();
        filterId = in.readInt();
        filterAlpha = in.readFloat();
        orientation = in.readInt();
        blurLevel = in.readInt();
        // Facing travels as its integer code, so fromCode has to accept every code that getCode
        // can produce.
        cameraFacing = CameraFacing.fromCode(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(cropLeft);
        dest.writeFloat(cropTop);
        dest.writeFloat(cropRight);
        dest.writeFloat(cropBottom);
        dest.writeInt(filterProperty);
        dest.writeInt(filterId);
        dest.writeFloat(filterAlpha);
        dest.writeInt(orientation);
        dest.writeInt(blurLevel);
        // A new field must be written here and read in the constructor at the same position;
        // otherwise every value after it is read from the wrong slot.
        dest.writeInt(cameraFacing.getCode());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public float getCropLeft() {
        return cropLeft;
    }

    public float getCropTop() {
        return cropTop;
    }

    public float getCropRight() {
        return cropRight;
    }

    public float getCropBottom() {
        return cropBottom;
    }

    public int getFilterProperty() {
        return filterProperty;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public float getFilterAlpha() {
        return filterAlpha;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }
}
