/*
 * Forwards a click on the confirm button to the layout's CameraConfirmListener.onConfirm, skipping
 * it while no listener is set.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.view.View;

// 确认继续拍照时的监听器
class ConfirmClickListener implements View.OnClickListener {

    final CameraConfirmLayout owner;

    ConfirmClickListener(CameraConfirmLayout cameraConfirmLayout) {
        owner = cameraConfirmLayout;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onConfirm(v);
        }
    }
}
