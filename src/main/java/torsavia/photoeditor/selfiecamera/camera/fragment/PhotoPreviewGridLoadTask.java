package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.graphics.PointF;
import android.util.Log;

import c.d_2;

import com.ixvovia.photogrid.data.GridParams;
import com.ixvovia.photogrid.data.ShotDataManager;

import torsavia.photoeditor.selfiecamera.data.ImageStatus;

import java.util.HashMap;

/**
 * Builds the grid container from the session and reports whether init succeeded.
 */
class PhotoPreviewGridLoadTask implements d_2<Boolean> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewGridLoadTask(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c.k<? super Boolean> subscriber) {
        boolean success = false;
        // With no container, false is reported and nothing else runs.
        if (fragment.gridContainerItem == null) {
            subscriber.a(false);
            subscriber.b_();
            return;
        }
        Log.e("PhotoPreview", "Start execute LoadGridImageItem");
        PointF[][] Pfs = ShotDataManager.getInstance().getGridLayout(fragment.session.gridType).getPoints();
        HashMap<String, GridParams> gridParamsMap = ImageStatus.toGridParamsMap(fragment.session.getImageStatuses(), true);
        // Grid params are set before the paths and layout points.
        fragment.gridContainerItem.setGridParams(gridParamsMap);
        fragment.gridContainerItem.setGridInfo(fragment.session.photoPaths, Pfs);
        Log.d("PhotoPreview", "setGridInfo, Photo paths size= " + fragment.session.photoPaths.size() +
                ", Pfs.length=" + Pfs.length);
        // Checked after the setup and before the costly init, and returns without reporting a
        // value.
        if (subscriber.c()) {
            Log.e("PhotoPreview", "LoadGridImageItemTask cancelled and return false");
            return;
        }

        try {
            success = fragment.gridContainerItem.init();
            Log.e("PhotoPreview", "GridContainerItem.init result: " + success);
        } catch (OutOfMemoryError e) {
            // success is still false when init throws, so after release and gc the retry always
            // runs once. A second OutOfMemoryError leaves the catch unhandled.
            boolean result = success;
            fragment.gridContainerItem.release();
            System.gc();
            if (!result) {
                result = fragment.gridContainerItem.init();
            }
            Log.e("PhotoPreview", "occur OOM but again load, initResult:" + result);
            success = result;
        }

        subscriber.a(success);
        subscriber.b_();
    }
}
