/*
 * Common type for the crop and GPU filters, adding nothing beyond Parcelable.
 */
package com.ixvovia.photogrid.filter;

import android.os.Parcelable;

public interface ISFilter extends Parcelable {
}
