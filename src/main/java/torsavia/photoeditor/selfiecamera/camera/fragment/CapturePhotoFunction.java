/*
 * Maps raw image bytes to an Observable<Boolean> that saves them. The fragment, target ImageData,
 * preview size and orientation are fixed here and read by PhotoSaveSubscriber through this object.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.hardware.Camera;

import torsavia.photoeditor.selfiecamera.data.ImageData;

class CapturePhotoFunction implements rx.functions.Func1<byte[], rx.Observable<Boolean>> {
    final CameraPreviewFragment fragment;

    final ImageData photo;
    final Camera.Size previewSize;
    final int orientation;

    CapturePhotoFunction(CameraPreviewFragment fragment, ImageData imageData, Camera.Size previewSize, int orientation){
        this.fragment = fragment;
        this.photo = imageData;
        this.previewSize = previewSize;
        this.orientation = orientation;
    }

    @Override
    public rx.Observable<Boolean> call(byte[] data) {
        // Nothing is written when call returns; the save runs only when the returned Observable is
        // subscribed.
        return rx.Observable.create(new PhotoSaveSubscriber(this, data));
    }
}
