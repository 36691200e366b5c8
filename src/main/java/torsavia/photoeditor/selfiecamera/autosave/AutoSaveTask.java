/*
 * AsyncTask that renders the current grid through GridPhotoProcessor on the thread pool and writes
 * it as a time-named file in the public camera folder. setCallback must be called before start,
 * since onPreExecute, onPostExecute and onCancelled all call the callback. The result Uri is
 * stored on the task for the callback to read, and a ResultReceiver can be attached for callers
 * that keep track of the task.
 */
package torsavia.photoeditor.selfiecamera.autosave;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ResultReceiver;

import torsavia.photoeditor.errorreport.FileDeleteUtil;
import torsavia.photoeditor.selfiecamera.exception.ProcessException;
import torsavia.photoeditor.selfiecamera.save.GridPhotoProcessor;
import torsavia.photoeditor.selfiecamera.util.BitmapUtil;
import torsavia.photoeditor.selfiecamera.util.ImageFileNamer;

import java.io.File;

/**
 * Exports the preview's items (with the watermark when asked) off the main thread and writes them
 * as a JPEG into the output folder.
 */
public class AutoSaveTask extends AsyncTask<Void, Void, Uri> {
    private final Context context;
    private final boolean watermark;
    private AutoSaveCallback callback;
    private Uri resultUri;
    private ResultReceiver resultReceiver;

    public AutoSaveTask(Context context, boolean watermark) {
        this.context = context;
        this.watermark = watermark;
    }

    public void setCallback(AutoSaveCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancel() {
        // false means a running export is not interrupted; it completes, and its result goes to
        // onCancelled instead of onPostExecute.
        cancel(false);
    }

    public Uri getResultUri() {
        return resultUri;
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    public ResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Uri doInBackground(Void... params) {
        Bitmap bm;
        try {
            // A ProcessException from the export ends the task with a null Uri, which reaches
            // onSaved as a failed save.
            bm = new GridPhotoProcessor(context).export(false, watermark);
        } catch (ProcessException e) {
            e.printStackTrace();
            return null;
        }
        // Cancellation is checked only after the export, the long step; a cancelled or unusable
        // bitmap is recycled and nothing is written.
        if (isCancelled() || !BitmapUtil.isBitmapUsable(bm)) {
            BitmapUtil.recycleBitmap(bm);
            return null;
        }
        String name = ImageFileNamer.getInstance().formatName(System.currentTimeMillis()) + ".jpg";
        Uri uri = BitmapUtil.saveBitmap(bm, new File(FileDeleteUtil.getOutputDirectory(context), name));
        // Recycled once written, as only the Uri leaves the task.
        BitmapUtil.recycleBitmap(bm);
        return uri;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // Stored before the callback runs so onSaved can read it through getResultUri.
        resultUri = uri;
        callback.onSaved(this);
    }

    @Override
    protected void onCancelled(Uri uri) {
        // A save that finished after the cancel is dropped, as the image has changed since.
        if (uri != null) {
            FileDeleteUtil.delete(new File(uri.getPath()));
        }
        callback.onCancel();
    }
}
