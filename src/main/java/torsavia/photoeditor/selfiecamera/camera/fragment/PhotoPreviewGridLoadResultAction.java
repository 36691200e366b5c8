/*
 * Posts the grid load outcome to the preview handler and always clears loadSubscription
 * afterwards.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.os.Message;

import rx.functions.Action1;

/**
 * Turns the grid load result into message 1001 or 1000 for previewHandler.
 */
class PhotoPreviewGridLoadResultAction implements Action1<Boolean> {
    final PhotoPreviewFragment fragment;
    /**
     * Sent as arg1, 1 for true and 0 for false. When arg1 is 1, case 1001 of PhotoPreviewHandler
     * skips hiding the progress and skips the first auto save.
     */
    final boolean keepProgress;

    PhotoPreviewGridLoadResultAction(PhotoPreviewFragment fragment, boolean keepProgress) {
        this.fragment = fragment;
        this.keepProgress = keepProgress;
    }

    @Override
    public void call(Boolean success) {
        // A null result sends no message, so neither the success nor the failure handling runs,
        // yet loadSubscription is still cleared.
        if (success != null) {
            Message msg = fragment.previewHandler.obtainMessage();
            msg.arg1 = keepProgress ? 1 : 0;
            if (success) {
                msg.what = 1001;
                fragment.previewHandler.sendMessage(msg);
            } else {
                msg.what = 1000;
                fragment.previewHandler.sendMessage(msg);
            }
        }
        fragment.loadSubscription = null;
    }
}
