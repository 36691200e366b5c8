/*
 * One-shot receiver that a BoundController registers while it waits for a pooled native ad. On the
 * local broadcast it tries to bind one, then unregisters itself. If no ad is available,
 * tryLoadNative's registration does nothing because this receiver is still set, and the controller
 * then stops waiting.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NativeAdReceiver extends BroadcastReceiver {
    final BoundController controller;

    NativeAdReceiver(BoundController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Activity", "received native ad broadcast");
        controller.tryLoadNative();
        controller.unregisterNativeReceiver();
    }
}
