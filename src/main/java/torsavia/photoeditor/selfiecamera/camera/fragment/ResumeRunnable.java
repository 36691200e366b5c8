/*
 * Runnable that restarts the camera preview through the fragment on whatever thread runs it.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

class ResumeRunnable implements Runnable {
    final CameraPreviewFragment fragment;

    ResumeRunnable(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.restartPreview();
    }
}
