/*
 * Handler that turns message code 1 into hideRatingBar on its owning dialog and ignores every
 * other code. It is bound through Handler's no-argument constructor to the constructing thread's
 * Looper.
 */
package torsavia.photoeditor.errorreport;

import android.os.Handler;
import android.os.Message;

class RateHandler extends Handler {
    final RateDialog owner;

    RateHandler(RateDialog dialog) {
        owner = dialog;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.hideRatingBar();
        }
    }
}
