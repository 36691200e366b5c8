/*
 * Each outcome has its own method: failure, success with the saved image's Uri, or cancellation.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.net.Uri;

/**
 * Outcome of a save task (SavePhotoTask, SaveInstagramTask), reported on the main thread.
 */
public interface ProcessCallback {
    void onFailed();

    void onSuccess(Uri uri);

    void onCancelled();
}
