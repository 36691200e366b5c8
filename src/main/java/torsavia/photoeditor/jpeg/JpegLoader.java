/*
 * Tries once, when the class is initialized, to load the jpegturboengine native library, and
 * reports through a static flag whether it succeeded.
 */
package torsavia.photoeditor.jpeg;

public class JpegLoader {
    private static boolean nativeLoaded = false;

    static {
        try {
            System.loadLibrary("jpegturboengine");
            nativeLoaded = true;
        } catch (Throwable e) {
            nativeLoaded = false;
        }
    }

    public static boolean isNativeLoaded() {
        return nativeLoaded;
    }
}
