package torsavia.photoeditor.turbojpeg;

import android.graphics.Bitmap;

import torsavia.photoeditor.jpeg.JpegLoader;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * JPEG encoding: libjpeg-turbo through JNI when JpegLoader loaded it, Bitmap.compress otherwise.
 */
public class TurboJpegEngine {
    private static final int QUALITY = 100;

    private static native byte[] nativeCompress(Bitmap bitmap, int quality, boolean optimize);

    public static byte[] convert(Bitmap bitmap, int quality) {
        if (JpegLoader.isNativeLoaded()) {
            return nativeCompress(bitmap, quality, false);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static void saveJpeg(Bitmap bitmap, String path, boolean optimize) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            if (JpegLoader.isNativeLoaded()) {
                out.write(nativeCompress(bitmap, QUALITY, optimize));
            } else if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("JPEG encoding failed: " + path);
            }
        } finally {
            out.close();
        }
    }
}
