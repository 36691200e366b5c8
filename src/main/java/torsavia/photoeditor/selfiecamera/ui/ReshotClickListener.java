/*
 * Forwards a click on the reshoot button to the layout's CameraConfirmListener.onReshot, skipping
 * it while no listener is set.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.view.View;

// 重新拍照被点击的监听器
class ReshotClickListener implements View.OnClickListener {

    final CameraConfirmLayout owner;

    ReshotClickListener(CameraConfirmLayout cameraConfirmLayout) {
        owner = cameraConfirmLayout;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onReshot(v);
        }
    }
}
