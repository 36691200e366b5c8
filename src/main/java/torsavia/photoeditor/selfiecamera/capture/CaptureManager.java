/*
 * Stores capture photos as named files in one private folder under getFilesDir and hands out File
 * objects for them. Every lookup goes through getDir, which creates the folder on demand, so no
 * setup call is needed before getFile, savePhoto or getImageSize. savePhoto writes on a new thread
 * and posts the outcome back through a main-looper Handler. getImageSize reads only the bounds and
 * EXIF orientation of a file saved that way, and reset empties the folder between runs.
 */
package torsavia.photoeditor.selfiecamera.capture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import torsavia.photoeditor.errorreport.FileDeleteUtil;
import torsavia.photoeditor.selfiecamera.camera.ExifOrientationReader;
import torsavia.photoeditor.selfiecamera.exif.ExifData;
import torsavia.photoeditor.selfiecamera.util.ImageSize;

import java.io.File;

/**
 * Keeps the photos of the current capture run in the app's private "captures" folder.
 */
public class CaptureManager {
    /**
     * Created eagerly and holding no other state, so each call finds the folder from the Context
     * it is given.
     */
    private static final CaptureManager instance = new CaptureManager();

    public static CaptureManager getInstance() {
        return instance;
    }

    private File getDir(Context context) {
        File dir = new File(context.getFilesDir(), "captures");
        // The result is ignored because mkdirs returns false when the folder already exists, which
        // is the usual case.
        dir.mkdirs();
        return dir;
    }

    public File getFile(Context context, String name) {
        return new File(getDir(context), name);
    }

    /**
     * Deletes every captured photo.
     */
    public void reset(Context context) {
        File[] files = getDir(context).listFiles();
        // listFiles returns null when the path is not a readable directory, which simply means
        // there is nothing to delete.
        if (files != null) {
            for (File file : files) {
                FileDeleteUtil.delete(file);
            }
        }
    }

    /**
     * Size of a captured JPEG as shown, i.e. with the sides swapped for an EXIF rotation of 90 or
     * 270. Null when the file cannot be decoded.
     */
    public ImageSize getImageSize(Context context, String name) {
        String path = getFile(context, name).getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds no pixels are allocated, and a file that cannot be decoded
        // leaves the out sizes non-positive, which this check catches.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int rotation = 0;
        // A missing or unreadable EXIF block is not fatal: rotation stays 0 and the stored size is
        // returned unchanged.
        try {
            rotation = ExifOrientationReader.readOrientation(new ExifData(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a 4000x3000 JPEG tagged 90 gives 90 % 180 = 90, so it is reported as 3000x4000;
        // a tag of 180 keeps 4000x3000.
        return rotation % 180 == 0 ? new ImageSize(options.outWidth, options.outHeight)
                : new ImageSize(options.outHeight, options.outWidth);
    }

    /**
     * Writes the JPEG on a background thread and reports its path, or null, on the main thread.
     */
    public void savePhoto(final Context context, final byte[] data, final String name, final PhotoSaveListener listener) {
        // Created on the caller's thread but bound to the main looper, so onSaved always runs on
        // the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = getFile(context, name);
                // A failed write gives a null path instead of an exception, so the listener must
                // handle null.
                final String path = FileDeleteUtil.writeBytes(data, file) ? file.getAbsolutePath() : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSaved(path);
                    }
                });
            }
        }).start();
    }
}
