/*
 * Dispatches messages on the handler's thread to a camera preview fragment that it holds only
 * through a weak reference, so a pending message does not keep the fragment alive. Codes 0 and 3
 * start and stop a capture and clear captureTask. Code 0 also schedules code 100 one second later,
 * which calls onCaptureTimeout.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CameraPreviewHandler extends Handler {
    private WeakReference<CameraPreviewFragment> fragmentRef;

    public CameraPreviewHandler(CameraPreviewFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        CameraPreviewFragment fragment = fragmentRef.get();
        // Messages that arrive after the fragment was collected or detached are dropped.
        if(fragment == null || !fragment.isAdded()) {
            return;
        }
        switch (msg.what) {
            case 0:
                fragment.onCaptureStart();
                fragment.setCaptureState(1);
                // Posts message 100 on this same handler after 1000 ms, so onCaptureTimeout runs
                // one second after the capture starts if the fragment is still added then.
                sendEmptyMessageDelayed(100, 1000);
                fragment.captureTask = null;
                break;
            case 1:
                fragment.pollSnapshotFrame();
                break;
            case 3:
                fragment.setCaptureState(0);
                fragment.captureTask = null;
                fragment.onCaptureStop();
                break;
            case 4:
                fragment.updateIndicator(msg.arg1);
                break;
            case 5:
                fragment.onCameraReady();
                break;
            case 6:
                fragment.restartPreview();
                break;
            case 7:
                fragment.updateIndicator(msg.arg1);
                break;
            case 100:
                fragment.onCaptureTimeout();
                break;
            default:
                break;
        }
    }
}
