// Replacement for the maker's native libjpeg-turbo encoder (its library is not available): Bitmap.compress.
package torsavia.photoeditor.turbojpeg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * JPEG encoding through Bitmap.compress; the libjpeg-turbo library that JpegLoader looks for is not built.
 */
public class TurboJpegEngine {

    public static byte[] convert(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static void saveJpeg(Bitmap bitmap, String path, boolean optimize) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("JPEG encoding failed: " + path);
            }
        } finally {
            out.close();
        }
    }
}
