/*
 * Turns each result into a Message whose what is the result code and whose obj is the parcelable
 * stored under the path extra.
 */
package torsavia.photoeditor.selfiecamera.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands AutoSaveService's result (code 1002, the saved Uri or null) to the handler as a message.
 */
public class SelfieResultReceiver extends ResultReceiver {
    private final Handler handler;

    public SelfieResultReceiver(Handler handler) {
        // Passing the handler to super makes onReceiveResult run on that handler's thread.
        super(handler);
        this.handler = handler;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A null Bundle gives a message with a null obj instead of throwing.
        Object uri = resultData == null ? null : resultData.getParcelable("torsavia.photoeditor.selfiecamera.extra.path");
        handler.obtainMessage(resultCode, uri).sendToTarget();
    }
}
