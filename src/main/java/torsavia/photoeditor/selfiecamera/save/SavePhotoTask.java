/*
 * Renders the grid collage with GridPhotoProcessor in the background and either writes it as a
 * JPEG to a given content uri or, without a uri, returns a shrunken copy in an intent. The
 * activity is held only weakly, and doInBackground stops with false when it is gone or the task is
 * cancelled. On success it calls the processor's onOutputUri and logs analytics. onPostExecute
 * then hands the result to onResult, which sets the activity's result and calls the
 * ProcessCallback, while onCancelled reports cancellation.
 */
package torsavia.photoeditor.selfiecamera.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.camera.ProcessCallback;
import torsavia.photoeditor.selfiecamera.exception.ProcessException;
import torsavia.photoeditor.selfiecamera.util.BitmapUtil;
import torsavia.photoeditor.selfiecamera.util.MediaScanHelper;
import torsavia.photoeditor.turbojpeg.TurboJpegEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class SavePhotoTask extends AsyncTask<Void, Void, Boolean> {

    private final String TAG = SavePhotoTask.class.getSimpleName();

    /**
     * Weak so the running task does not keep a finished activity alive; get may return null, so
     * each phase checks it.
     */
    private final WeakReference<Activity> activityRef;
    private final boolean showWatermark;
    private Uri outputUri;
    private final ProcessCallback callback;

    /**
     * Set only on the inline path; onResult passes it to setResult when outputUri is null.
     */
    private Intent resultIntent;

    public SavePhotoTask(Activity activity, Uri outputUri, boolean showWatermark, ProcessCallback callback) {
        activityRef = new WeakReference<Activity>(activity);
        this.callback = callback;
        this.outputUri = outputUri;
        this.showWatermark = showWatermark;
    }

    private void reportWatermark() {
        Context context = activityRef.get();
        if (context != null) {
            AnalyticsTracker.logEvent(context, "Capture", "WaterMark", showWatermark ? "Show" : "Hide");
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (isCancelled()) {
            return false;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }

        PhotoProcessor processor = new GridPhotoProcessor(activity);
        Bitmap bm;
        try {
            bm = processor.export(false, showWatermark);
        } catch (ProcessException e) {
            e.printStackTrace();
            Log.e(TAG, "Save photo grid failed!, Err="+e.getErrorCode());
            return false;
        }
        if (isCancelled()) {
            return false;
        }

        if (!BitmapUtil.isBitmapUsable(bm)) {
            return false;
        }

        int width = bm.getWidth();
        int height = bm.getHeight();

        // Without an output uri a scaled-down thumbnail is returned inline
        if (outputUri == null) {
            // Options carries only the bitmap's width and height into computeInSampleSize; scale
            // is the inverse of the returned sample size, so a sample size of 4 turns 1920 by 3840
            // into 480 by 960.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.outWidth = width;
            opts.outHeight = height;
            int sampleSize = BitmapUtil.computeInSampleSize(opts, -1, 51200);
            float scale = 1.0f / sampleSize;
            Bitmap thumbnail = BitmapUtil.scaleBitmap(bm, scale);
            // The full-size bitmap is freed once the thumbnail exists; the thumbnail travels in
            // the intent extra.
            BitmapUtil.recycleBitmap(bm);

            resultIntent = new Intent("inline-data");
            resultIntent.putExtra("data", thumbnail);
            return true;
        }

        boolean success = false;
        ByteArrayOutputStream byteArrayOutputStream = null;
        OutputStream os = null;
        try {

            // The JPEG is encoded at quality 100 fully in memory before the uri is opened, so a
            // cancel noticed after encoding leaves the destination untouched.
            byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                TurboJpegEngine.convert(bm, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            byte[] jpegData = null;

            try {
                if (jpegData != null && jpegData.length > 0) {
                    byteArrayOutputStream.write(jpegData);
                } else {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                }
                // The bitmap is not needed once its bytes are in the buffer, so it is freed before
                // the write.
                BitmapUtil.recycleBitmap(bm);

                if (isCancelled()) {
                    return false;
                }

                // Any failure opening or writing the stream returns false at once; the finally
                // block still closes both streams.
                os = activity.getContentResolver().openOutputStream(outputUri);
                os.write(byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Set only after the bytes were written, so the hook and analytics below run only for
            // a completed save.
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Checked again after the write, so a cancel arriving during it yields false even though
        // the bytes were written.
        if (isCancelled()) {
            return false;
        }

        if (success) {
            processor.onOutputUri(outputUri);
            reportWatermark();
            AnalyticsTracker.logEvent(activity, "Capture", "Size", width+":"+height);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Sends the result to the activity and the callback. With a uri the file is scanned and
     * RESULT_OK is set without data. Without one, the thumbnail intent becomes the result.
     * onSuccess then receives a null uri.
     */
    protected void onResult(Boolean saved) {
        // A cancelled task reports only onCancelled to the callback, never success or failure.
        if (isCancelled()) {
            if (callback != null) {
                callback.onCancelled();
            }
            return;
        }

        if (!saved) {
            if (callback != null) {
                callback.onFailed();
            }
        } else {
            Activity activity = activityRef.get();
            if (activity != null) {
                if (outputUri != null) {
                    MediaScanHelper.scanMediaFile(activity, outputUri);
                    activity.setResult(Activity.RESULT_OK);
                } else {
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                }
            }

            if (callback != null) {
                callback.onSuccess(outputUri);
            }

        }

        super.onPostExecute(saved);
    }

    @Override
    protected void onCancelled() {
        // Runs on the UI thread in place of onPostExecute once the task has been cancelled.
        super.onCancelled();
        if (callback != null) {
            callback.onCancelled();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onResult(result);
    }
}
