/*
 * Saves the image held by ItemHolder as a JPEG file in the background, sized for a target aspect
 * ratio. doInBackground first calls decodeTargetSize, which reads the captured image's dimensions
 * from the CaptureSession file and reshapes them to targetWidth:targetHeight. It then renders the
 * ImageItem into a bitmap, optionally watermarks it, writes it to a timestamped file and stores
 * the session's grid template in preferences. Out-of-memory and other failures retry at half and
 * then a quarter of the size. The resulting uri, or null, reaches the ProcessCallback through
 * onPostExecute and onExported, while cancellation reaches it through onCancelled.
 */
package torsavia.photoeditor.selfiecamera.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvovia.photogrid.selfie.SelfieFile;
import com.ixvovia.photogrid.selfie.SelfieHeader;

import torsavia.photoeditor.errorreport.ErrorReportLogger;
import torsavia.photoeditor.errorreport.FileDeleteUtil;
import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.camera.ProcessCallback;
import torsavia.photoeditor.selfiecamera.capture.CaptureManager;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.session.CaptureSession;
import torsavia.photoeditor.selfiecamera.ui.ImageItem;
import torsavia.photoeditor.selfiecamera.ui.ItemHolder;
import torsavia.photoeditor.selfiecamera.util.AppContextHolder;
import torsavia.photoeditor.selfiecamera.util.BitmapUtil;
import torsavia.photoeditor.selfiecamera.util.ImageSize;
import torsavia.photoeditor.selfiecamera.util.MediaScanHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveInstagramTask extends AsyncTask<Void, Void, Uri> {

    /**
     * Built from the application context held by AppContextHolder, not from the task's context.
     */
    private final ErrorReportLogger logger = new ErrorReportLogger(AppContextHolder.getInstance().getAppContext());

    private CaptureSession source;
    private Context context;
    private ProcessCallback callback;
    /**
     * Only the ratio of these two is used; targetHeight must be nonzero in layout mode 1 and
     * targetWidth otherwise, since each is a divisor in decodeTargetSize.
     */
    private int targetWidth, targetHeight;

    public SaveInstagramTask(Context context, int targetWidth, int targetHeight, CaptureSession source, ProcessCallback callback) {
        this.context = context;
        this.callback = callback;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.source = source;
    }

    /**
     * Remembers this session's grid template in preferences after a successful save.
     */
    private void reportSaved() {
        AppPreferences.setGridTemplateType(context, source.getGridTemplate());
    }

    /**
     * Names the file LoveSelfie followed by the local time formatted as yyyyMMdd_HHmmss, placed in
     * the app's output directory.
     */
    private File createOutputFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String outputName = "LoveSelfie" + timeStamp + ".jpg";
        return new File(FileDeleteUtil.getOutputDirectory(context), outputName);
    }

    /**
     * Returns null when the image size cannot be read, which makes doInBackground end with a null
     * uri and the callback report failure.
     */
    private ImageSize decodeTargetSize() {
        ImageSize targetSize = null;
        if (source.imageName.endsWith(".lsbmp")) {
            File outFile = CaptureManager.getInstance().getFile(context, source.imageName);
            SelfieFile selfieFile = new SelfieFile();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(outFile);
                SelfieHeader selfieHeader = selfieFile.readHeader(fis);
                // The header holds the sensor frame; kind is its rotation, as the JPEG branch swaps.
                targetSize = selfieHeader.getKind() % 180 == 0 ? new ImageSize(selfieHeader.getWidth(), selfieHeader.getHeight())
                        : new ImageSize(selfieHeader.getHeight(), selfieHeader.getWidth());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            targetSize = CaptureManager.getInstance().getImageSize(context, source.imageName);
        }

        if (targetSize != null) {
            ImageItem imageItem = ItemHolder.getInstance().getImageItem();
            // The kept side stays and the other follows the target ratio with integer division: a
            // 3000 by 4000 image with a 1080 by 1350 target becomes 3200 by 4000 in layout mode 1
            // and 3000 by 3750 otherwise.
            int w = targetSize.getWidth(), h = targetSize.getHeight();
            // Layout mode 1 keeps the height, otherwise the width is kept
            if (imageItem.getLayoutMode() == 1) {
                w = h * targetWidth / targetHeight;
            } else {
                h = w * targetHeight / targetWidth;
            }

            targetSize = new ImageSize(w, h);
        }
        return targetSize;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }

        ImageSize targetSize = decodeTargetSize();
        if (targetSize == null) {
            return null;
        }

        // limitFactor goes 1, 2, 4 over the three tries; a 1080 by 1350 target gives bitmaps of
        // 1080 by 1350, 540 by 675 and 270 by 337, integer division dropping the remainder.
        float limitFactor = 1;
        int tryTime = 0;
        Bitmap bmp = null;

        // Retry with a halved size after each failure
        for (tryTime = 0; tryTime < 3; tryTime ++) {
            try {
                if (isCancelled()) {
                    return null;
                }
                bmp = Bitmap.createBitmap(targetSize.getWidth() / (int)limitFactor, targetSize.getHeight() / (int)limitFactor, Bitmap.Config.ARGB_8888);
                if (isCancelled()) {
                    BitmapUtil.recycleBitmap(bmp);
                    return null;
                }
                long start = System.currentTimeMillis();
                // Rendering is done by the ImageItem in ItemHolder, the same one whose layout mode
                // decodeTargetSize read.
                ItemHolder.getInstance().getImageItem().renderToBitmap(bmp);
                long end = System.currentTimeMillis();
                Log.d("InstagramSave", "export image used:"+(end - start)+"ms");

                if (isCancelled()) {
                    BitmapUtil.recycleBitmap(bmp);
                    return null;
                }
                boolean watermark = AppPreferences.getWaterMark(context);
                PhotoProcessor processor = new EmptyPhotoProcessor(context);
                if (watermark) {
                    // addWatermark recycles the rendered bitmap and returns a new one, so bmp must
                    // be reassigned.
                    bmp = processor.addWatermark(bmp);
                }
                long watermarkEnd = System.currentTimeMillis();
                Log.d("InstagramSave", "add watermark used:" + (watermarkEnd - end) + "ms");
                if (isCancelled()) {
                    BitmapUtil.recycleBitmap(bmp);
                    return null;
                }

                File outputFile = createOutputFile();
                // Dimensions are read before saving because the bitmap is recycled right after.
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                Uri uri = BitmapUtil.saveBitmap(bmp, outputFile);
                BitmapUtil.recycleBitmap(bmp);
                Log.d("InstagramSave", "write to file used:" + (System.currentTimeMillis() - watermarkEnd) + "ms");

                reportSaved();
                AnalyticsTracker.logEvent(context, "InstagramSave", "Size", width + ":" + height);

                // Returned from the first successful attempt, so the remaining tries are skipped.
                return uri;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                BitmapUtil.recycleBitmap(bmp);
                System.gc();
                // The first two failures double limitFactor and retry; a failure on the third try
                // is reported asynchronously and the loop ends, returning null.
                if (tryTime < 2) {
                    limitFactor *= 2f;
                    logger.log("Instagram save out of memory, try with sampleSizeFactor:" + ((int)limitFactor));
                    continue;
                }

                ErrorReportLogger.reportExceptionAsync(context, e, false);
            } catch (Exception e) {
                e.printStackTrace();
                BitmapUtil.recycleBitmap(bmp);
                System.gc();
                // Same retry rule as for OutOfMemoryError.
                if (tryTime < 2) {
                    limitFactor *= 2f;
                    logger.log("Instagram save exception found, try with sampleSizeFactor:" + ((int)limitFactor));
                    continue;
                }

                ErrorReportLogger.reportExceptionAsync(context, e, false);
            }
        }

        return null;
    }

    /**
     * Runs on the UI thread from onPostExecute; a null uri reports failure, otherwise the file is
     * media-scanned before onSuccess receives the uri.
     */
    protected void onExported(Uri uri) {
        if (isCancelled()) {
            return;
        }
        if (uri == null) {
            callback.onFailed();
        } else {
            MediaScanHelper.scanMediaFile(context, uri);
            callback.onSuccess(uri);
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so this is where the
        // callback learns of cancellation.
        super.onCancelled();
        if (callback != null) {
            callback.onCancelled();
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        onExported(uri);
    }
}
