/*
 * Static file helpers for the save and log code; each reports failure with a boolean or falls back
 * to another folder rather than throwing.
 */
package torsavia.photoeditor.errorreport;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileDeleteUtil {
    public static boolean delete(File file) {
        // Short-circuits: false for null or a missing file, otherwise whatever File.delete
        // returns.
        return file != null && file.exists() && file.delete();
    }

    /**
     * Saved photos go where the camera's own pictures go: DCIM/Camera.
     */
    public static File getOutputDirectory(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The mkdirs result is ignored; it is false when the folder already exists, so the folder
        // is returned either way.
        dir.mkdirs();
        return dir;
    }

    public static boolean writeBytes(byte[] data, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                // close runs even when write throws, and a failing close also lands in the catch
                // and yields false.
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The app's "log" folder on external storage, or in internal storage when there is none.
     */
    public static File getLogDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, which triggers
        // the internal-storage fallback.
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        dir.mkdirs();
        return dir;
    }
}
