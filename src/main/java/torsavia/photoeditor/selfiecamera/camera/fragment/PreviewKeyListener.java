/*
 * Key handler for the overlay. On a BACK key press it dismisses and hides the overlay if it is
 * showing.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.view.KeyEvent;
import android.view.View;

class PreviewKeyListener implements View.OnKeyListener {
    final CameraPreviewFragment fragment;

    PreviewKeyListener(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = false;
        int action = event.getAction();
        // Only the ACTION_DOWN of BACK is consumed; the matching ACTION_UP and every other key
        // return false and pass through.
        if(action == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if(fragment.overlayView.isShown()) {
                    fragment.dismissOverlay();
                    fragment.hideOverlay();
                }
                // BACK is consumed even when the overlay is not showing.
                result = true;
            }
        }

        return result;
    }
}
