/*
 * Runnable that sets the fragment's touchEnabled flag to true on whatever thread runs it.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

class EnableTouchRunnable implements Runnable {
    final CameraPreviewFragment fragment;

    EnableTouchRunnable(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.touchEnabled = true;
    }
}
