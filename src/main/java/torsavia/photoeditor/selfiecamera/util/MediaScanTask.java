/*
 * Runnable started by MediaScanHelper. It asks MediaScannerConnection to scan one file, passing a
 * null MIME type so the scanner infers it, and hands itself to MediaScanCompletedListener so the
 * callback can reach the logger.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import torsavia.photoeditor.errorreport.ErrorReportLogger;

import java.io.File;

final class MediaScanTask implements Runnable {
    final Context context;
    final File file;
    final ErrorReportLogger logger;

    MediaScanTask(Context context, File file, ErrorReportLogger logger) {
        this.context = context;
        this.file = file;
        this.logger = logger;
    }

    @Override
    public void run() {
        MediaScannerConnection.scanFile(this.context, new String[]{this.file.getAbsolutePath()}, null, new MediaScanCompletedListener(this));
    }
}
