/*
 * Forwards the end of a countdown to its camera preview fragment, calling onCountDownFinished once
 * for each onFinished it receives.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import torsavia.photoeditor.selfiecamera.ui.CountDownFinishedListener;

class CameraPreviewCallback implements CountDownFinishedListener {
    final CameraPreviewFragment fragment;

    CameraPreviewCallback(CameraPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        fragment.onCountDownFinished();
    }
}
