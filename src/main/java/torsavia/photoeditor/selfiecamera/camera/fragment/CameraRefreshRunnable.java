package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Calls enableTouch on the fragment each time it runs.
 */
class CameraRefreshRunnable implements Runnable {
    final CameraPreviewFragment fragment;

    CameraRefreshRunnable(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.enableTouch();
    }
}
