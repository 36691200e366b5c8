/*
 * Handles the saved image Uri for the share button. Each value hides that button's progress. A
 * null Uri shows the save failure toast; any other Uri is shared as an image through the
 * fragment's activity field and logged as a SaveResult Success event.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.Subscriber;

import android.net.Uri;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.util.ShareHelper;

class PhotoPreviewSaveObserver extends Subscriber<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewSaveObserver(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Uri imageUri) {
        fragment.hideProgress(fragment.shareButton);
        if (imageUri == null) {
            fragment.showSaveFailToast();
        } else {
            ShareHelper.shareImage(fragment.activity, imageUri, "image/*");
            AnalyticsTracker.logEvent(fragment.appContext, "SaveResult", "Success", "");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Both onError and onCompleted clear saveSubscription.
        fragment.saveSubscription = null;
        // onError does not hide the share button's progress; only onNext does.
        fragment.showSaveFailToast();
    }

    @Override
    public void onCompleted() {
        fragment.saveSubscription = null;
    }
}
