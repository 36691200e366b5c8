/*
 * Called after each frame is drawn. It turns a pending frame request into a captured frame and,
 * while touch is disabled, posts cameraRefreshTask one second later.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

class FrameUpdateCallback implements jp.co.cyberagent.android.gpuimage.ac {
    final CameraPreviewFragment fragment;

    FrameUpdateCallback(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFrameDrawn() {
        // awaitingFrame becomes frameCaptured only once, on the first frame drawn after the
        // request.
        if (fragment.awaitingFrame) {
            fragment.awaitingFrame = false;
            fragment.frameCaptured = true;
        }
        if (!fragment.touchEnabled) {
            fragment.uiHandler.postDelayed(fragment.cameraRefreshTask, 1000L);
        }
    }
}
