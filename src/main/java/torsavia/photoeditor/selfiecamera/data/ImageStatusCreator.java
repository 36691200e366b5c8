/*
 * Parcelable factory for ImageStatus; createFromParcel relies on the Parcel constructor reading
 * fields in writeToParcel order.
 */
package torsavia.photoeditor.selfiecamera.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageStatusCreator implements Parcelable.Creator<ImageStatus> {

	public ImageStatus createFromParcel(Parcel in) {
		return new ImageStatus(in);
	}

	public ImageStatus[] newArray(int size) {
		return new ImageStatus[size];
	}
}
