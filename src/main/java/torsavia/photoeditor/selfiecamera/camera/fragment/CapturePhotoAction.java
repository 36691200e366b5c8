package torsavia.photoeditor.selfiecamera.camera.fragment;

import torsavia.photoeditor.selfiecamera.data.ImageData;

/**
 * Passes its fixed ImageData to CameraPreviewFragment.access$5300 when run.
 */
class CapturePhotoAction implements c.c.a_2 {
    final CameraPreviewFragment fragment;
    final ImageData photo;

    CapturePhotoAction(CameraPreviewFragment fragment, ImageData imageData){
        this.fragment = fragment;
        this.photo = imageData;
    }

    @Override
    public void a() {
        CameraPreviewFragment.access$5300(fragment, photo);
    }
}
