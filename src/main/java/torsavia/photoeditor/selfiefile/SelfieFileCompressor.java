package torsavia.photoeditor.selfiefile;

import android.graphics.Bitmap;

// Stand-in for the native lsbmp codec (not built): false, so callers use the raw SelfieFile format.
public class SelfieFileCompressor {

    public static boolean compress(byte[] rgba, int width, int height, int orientation, String path) {
        return false;
    }

    public static boolean compress(Bitmap bitmap, String path) {
        return false;
    }
}
