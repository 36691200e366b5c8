/*
 * Converts the EXIF orientation tag to rotation degrees, returning 0 when the tag is absent.
 */
package torsavia.photoeditor.selfiecamera.camera;

import torsavia.photoeditor.selfiecamera.exif.ExifData;

public class ExifOrientationReader {
    public static int readOrientation(ExifData exif) {
        Integer tagOrientation = exif.getTagIntValue(ExifData.TAG_ORIENTATION);
        return tagOrientation == null ? 0 : ExifData.getRotationForOrientationValue(tagOrientation.shortValue());
    }
}
