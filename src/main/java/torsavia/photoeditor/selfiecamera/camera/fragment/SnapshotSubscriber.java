package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.hardware.Camera;
import android.util.Log;

import c.d_2;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

class SnapshotSubscriber implements d_2<byte[]> {
    final CameraPreviewFragment fragment;
    final Camera.Size previewSize;

    SnapshotSubscriber(CameraPreviewFragment fragment, Camera.Size previewSize){
        this.fragment = fragment;
        this.previewSize = previewSize;
    }

    @Override
    public void a(c.k<? super byte[]> subscriber) {
        Log.d("CameraPreviewFragment", "do snapshot on thread:" + Thread.currentThread().getName());

        // This is handed off before conversion starts, so releaseSnapshot is queued even if
        // conversion throws.
        c.a.b.a_2.a().a().a(new SnapshotCleanupAction(this));

        try {
            // RGBA uses four bytes per pixel, so 640x480 needs 1,228,800 bytes.
            byte[] rgba = new byte[previewSize.width * previewSize.height * 4];
            GPUImageNativeLibrary.YUVtoRGBA(this.fragment.frameSource.o(), previewSize.width, previewSize.height, rgba);
            // The finish action is handed off only after a successful conversion.
            c.a.b.a_2.a().a().a(new SnapshotFinishAction(this));
            subscriber.a(rgba);
            subscriber.b_();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.a(throwable);
        }
    }
}
