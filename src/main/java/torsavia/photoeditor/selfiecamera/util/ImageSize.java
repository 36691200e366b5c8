/*
 * Immutable pair of width and height, usable as a map or set key: equals and hashCode both use the
 * two sides, and toString renders a value like 1920x1080.
 */
package torsavia.photoeditor.selfiecamera.util;

import java.util.Arrays;

public class ImageSize {
    private final int height;
    private final int width;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ImageSize)) {
            return false;
        }
        ImageSize targetImageSize = (ImageSize) obj;
        // Both sides must match, so 1920x1080 does not equal 1080x1920.
        if (targetImageSize.width == this.width && targetImageSize.height == this.height) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{this.width, this.height});
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
