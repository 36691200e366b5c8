/*
 * Keeps the media store in step with a photo path. An existing file is logged and scanned on a new
 * thread through MediaScanTask. For a missing file, the MediaStore image rows whose _data column
 * matches that path are deleted, and any error is only printed.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import torsavia.photoeditor.errorreport.ErrorReportLogger;

import java.io.File;

public class MediaScanHelper {
    public static void scanMediaFile(Context context, Uri photoUri) {
        File file = new File(photoUri.getPath());
        if (file.exists()) {
            ErrorReportLogger logger = new ErrorReportLogger(context);
            logger.log("Scan file:" + photoUri.getPath());
            new Thread(new MediaScanTask(context, file, logger)).start();
            return;
        }
        try {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{photoUri.getPath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
