/*
 * Forwards a click on the cancel button to the layout's CameraConfirmListener.onCancel, skipping
 * it while no listener is set.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.view.View;

// 取消拍照时的监听器
class CancelClickListener implements View.OnClickListener {

    final CameraConfirmLayout owner;

    CancelClickListener(CameraConfirmLayout cameraConfirmLayout) {
        owner = cameraConfirmLayout;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onCancel(v);
        }
    }
}
