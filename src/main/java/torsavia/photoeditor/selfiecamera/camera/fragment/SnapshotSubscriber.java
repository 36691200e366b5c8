/*
 * Produces an RGBA snapshot of the latest preview frame when subscribed. It copies the frame from
 * frameSource, converts it from YUV to RGBA in a new buffer, then schedules SnapshotFinishAction
 * on the main thread before emitting the buffer.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.hardware.Camera;
import android.util.Log;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import jp.co.cyberagent.android.gpuimage.YuvConverter;

class SnapshotSubscriber implements Observable.OnSubscribe<byte[]> {
    final CameraPreviewFragment fragment;
    final Camera.Size previewSize;

    SnapshotSubscriber(CameraPreviewFragment fragment, Camera.Size previewSize){
        this.fragment = fragment;
        this.previewSize = previewSize;
    }

    @Override
    public void call(rx.Subscriber<? super byte[]> subscriber) {
        Log.d("CameraPreviewFragment", "do snapshot on thread:" + Thread.currentThread().getName());

        // This is handed off before conversion starts, so cancelCaptureTimeout is queued even if
        // conversion throws.
        AndroidSchedulers.mainThread().createWorker().schedule(new SnapshotCleanupAction(this));

        try {
            // Four bytes per pixel, so a 640x480 preview needs 640*480*4 = 1,228,800 bytes.
            byte[] rgba = new byte[previewSize.width * previewSize.height * 4];
            YuvConverter.YUVtoRGBA(this.fragment.frameSource.copyLatestFrame(), previewSize.width, previewSize.height, rgba);
            // Scheduled only when conversion succeeds, and before the buffer is emitted.
            AndroidSchedulers.mainThread().createWorker().schedule(new SnapshotFinishAction(this));
            subscriber.onNext(rgba);
            subscriber.onCompleted();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.onError(throwable);
        }
    }
}
