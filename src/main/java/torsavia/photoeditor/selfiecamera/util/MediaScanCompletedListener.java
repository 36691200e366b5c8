/*
 * Callback that MediaScanTask passes to MediaScannerConnection.scanFile; it only logs the finished
 * path through the task's ErrorReportLogger and ignores the returned Uri.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final MediaScanTask task;

    MediaScanCompletedListener(MediaScanTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.task.logger.log("Scan finished:" + path);
    }
}
