// Replacement for the maker's native .lsbmp codec (its library is not available): a deflated SelfieFile payload.
package torsavia.photoeditor.selfiefile;

import android.graphics.Bitmap;

import com.ixvovia.photogrid.selfie.SelfieFile;
import com.ixvovia.photogrid.selfie.SelfieHeader;

import torsavia.photoeditor.errorreport.FileDeleteUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Stores RGBA frames as selfie files (.lsbmp) whose payload is deflated. The header is the plain
 * SelfieFile header, so readers of the header need nothing else; a payload that does not inflate
 * is left to the callers' raw fallback.
 */
public class SelfieFileCompressor {

    public static boolean compress(byte[] rgba, int width, int height, int orientation, String path) throws Exception {
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        deflater.setInput(rgba);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(rgba.length / 4);
        byte[] buffer = new byte[64 * 1024];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        SelfieHeader header = new SelfieHeader();
        header.setWidth(width);
        header.setHeight(height);
        header.setKind(orientation);
        header.setDataSize(out.size());
        SelfieFile selfieFile = new SelfieFile();
        selfieFile.setHeader(header);
        selfieFile.setData(out.toByteArray());
        return FileDeleteUtil.writeBytes(selfieFile.toBytes(), new File(path));
    }

    /**
     * Fills bitmap with the pixels of the file at path. False when the payload is not deflated
     * or does not fill the bitmap.
     */
    public static boolean compress(Bitmap bitmap, String path) throws Exception {
        SelfieFile selfieFile = new SelfieFile();
        FileInputStream in = new FileInputStream(path);
        try {
            selfieFile.readData(in);
        } finally {
            in.close();
        }
        byte[] pixels = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
        Inflater inflater = new Inflater();
        inflater.setInput(selfieFile.getData());
        int length = 0;
        try {
            while (length < pixels.length && !inflater.finished()) {
                int n = inflater.inflate(pixels, length, pixels.length - length);
                if (n == 0) {
                    break;
                }
                length += n;
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.end();
        }
        if (length != pixels.length) {
            return false;
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return true;
    }
}
