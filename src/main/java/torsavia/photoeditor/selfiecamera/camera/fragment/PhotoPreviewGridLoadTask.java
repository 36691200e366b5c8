/*
 * Builds and loads the preview grid when subscribed. It reads the point layout of the session's
 * grid template and the session's photo properties, and gives both to the grid container together
 * with the photo paths. It then loads the container and emits the Boolean result once. A missing
 * container emits false at once.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.graphics.PointF;
import android.util.Log;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

import com.ixvovia.photogrid.data.GridParams;
import com.ixvovia.photogrid.data.ShotDataManager;

import torsavia.photoeditor.selfiecamera.data.ImageStatus;

import java.util.HashMap;

class PhotoPreviewGridLoadTask implements OnSubscribe<Boolean> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewGridLoadTask(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        boolean success = false;
        if (fragment.gridContainerItem == null) {
            subscriber.onNext(false);
            subscriber.onCompleted();
            return;
        }
        Log.e("PhotoPreview", "Start execute LoadGridImageItem");
        PointF[][] points = ShotDataManager.getInstance().getGridLayout(fragment.session.gridTemplate).getPoints();
        HashMap<String, GridParams> gridParamsMap = ImageStatus.toGridParamsMap(fragment.session.getPhotoProperties(), true);
        fragment.gridContainerItem.setGridParams(gridParamsMap);
        fragment.gridContainerItem.setLayout(fragment.session.photoFilePaths, points);
        Log.d("PhotoPreview", "setGridInfo, Photo paths size= " + fragment.session.photoFilePaths.size() +
                ", Pfs.length=" + points.length);
        // If the subscriber left while the layout was being set, the task returns with no value
        // and no completion and skips the load.
        if (subscriber.isUnsubscribed()) {
            Log.e("PhotoPreview", "LoadGridImageItemTask cancelled and return false");
            return;
        }

        try {
            success = fragment.gridContainerItem.load();
            Log.e("PhotoPreview", "GridContainerItem.init result: " + success);
        } catch (OutOfMemoryError e) {
            boolean result = success;
            fragment.gridContainerItem.clear();
            System.gc();
            if (!result) {
                result = fragment.gridContainerItem.load();
            }
            Log.e("PhotoPreview", "occur OOM but again load, initResult:" + result);
            success = result;
        }

        subscriber.onNext(success);
        subscriber.onCompleted();
    }
}
