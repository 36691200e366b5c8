/*
 * Thin wrapper over ExifInterface that exposes the orientation tag as a nullable Integer and maps
 * orientation values to rotation degrees.
 */
package torsavia.photoeditor.selfiecamera.exif;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * EXIF tags of a JPEG file, read through android.media.ExifInterface.
 */
public class ExifData {
    public static final int TAG_ORIENTATION = 0x0112;
    private final ExifInterface exif;

    public ExifData(String path) throws IOException {
        exif = new ExifInterface(path);
    }

    /**
     * Null when the tag is absent; only the orientation tag is known.
     */
    public Integer getTagIntValue(int tag) {
        // The orientation attribute is read whatever tag is asked for; -1 is returned when the
        // attribute is absent and becomes null below, as does any tag other than 0x0112.
        int value = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        return tag == TAG_ORIENTATION && value != -1 ? Integer.valueOf(value) : null;
    }

    /**
     * Example: ORIENTATION_ROTATE_90 gives 90, while normal, mirrored, transposed and unknown
     * values all give 0.
     */
    public static int getRotationForOrientationValue(short orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
