/*
 * Saves the photo when its Observable is subscribed, on whatever thread the subscription runs. It
 * first tries SelfieFileCompressor on the raw bytes. If that returns false or throws, it writes an
 * uncompressed SelfieFile whose header records the preview width, height, orientation and byte
 * count. The Boolean it emits says whether either write succeeded, and CapturePhotoObserver turns
 * it into the saved path or an error.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.util.Log;

import rx.Observable;

import com.ixvovia.photogrid.selfie.SelfieFile;
import com.ixvovia.photogrid.selfie.SelfieHeader;

import torsavia.photoeditor.errorreport.FileDeleteUtil;
import torsavia.photoeditor.selfiecamera.capture.CaptureManager;
import torsavia.photoeditor.selfiefile.SelfieFileCompressor;

import java.io.File;

class PhotoSaveSubscriber implements Observable.OnSubscribe<Boolean> {
    final CapturePhotoFunction parent;

    final byte[] data;

    PhotoSaveSubscriber(CapturePhotoFunction function, byte[] bytes){
        this.parent = function;
        this.data = bytes;
    }

    @Override
    public void call(rx.Subscriber<? super Boolean> subscriber) {
        Log.d("CameraPreviewFragment", "do save on thread:" + Thread.currentThread().getName());

        // The outer try sends exceptions from the file lookup or the fallback write to onError;
        // exceptions from the compressor are caught below and never reach it.
        try {
            File file = CaptureManager.getInstance().getFile(parent.fragment.appContext, parent.photo.getName());
            boolean compressed = false;

            // A compressor exception leaves compressed false, which sends the bytes to the
            // fallback write.
            try {
                compressed = SelfieFileCompressor.compress(data, parent.previewSize.width, parent.previewSize.height, parent.orientation, file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!compressed) {
                SelfieFile selfieFile = new SelfieFile();

                selfieFile.setData(data);
                SelfieHeader header = new SelfieHeader();
                header.setWidth(parent.previewSize.width);
                header.setHeight(parent.previewSize.height);
                // The orientation value is stored in the header's kind field.
                header.setKind(parent.orientation);
                header.setDataSize(data.length);
                selfieFile.setHeader(header);
                compressed = FileDeleteUtil.writeBytes(selfieFile.toBytes(), file);
            }

            // The emitted value is the fallback write's result whenever compression did not
            // succeed.
            subscriber.onNext(Boolean.valueOf(compressed));
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
