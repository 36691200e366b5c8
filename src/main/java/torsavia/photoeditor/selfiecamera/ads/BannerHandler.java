/*
 * Turns the controller's delayed message into a refreshAd call on the thread that created the
 * handler. It keeps only a weak reference, so a queued message does not keep the controller alive,
 * and once the controller is collected the message is ignored.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BannerHandler extends Handler {
    WeakReference<BoundController> controllerRef;

    public BannerHandler(BoundController controller) {
        super();
        controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BoundController controller = controllerRef.get();
        if (controller != null) {
            controller.refreshAd();
        }
    }
}
