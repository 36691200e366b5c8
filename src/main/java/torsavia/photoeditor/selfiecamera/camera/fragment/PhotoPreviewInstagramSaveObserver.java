/*
 * Receives the saved image Uri for an Instagram share from the preview screen. Each value hides
 * the Instagram button's progress. A null Uri shows the save failure toast; any other Uri is
 * handed to the Instagram app and logged as a SaveResult Success event.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.Subscriber;

import android.net.Uri;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.util.ShareHelper;

class PhotoPreviewInstagramSaveObserver extends Subscriber<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewInstagramSaveObserver(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Uri imageUri) {
        fragment.hideProgress(fragment.instagramButton);
        // A null Uri counts as a failure, but no analytics event is logged for it.
        if (imageUri == null) {
            fragment.showSaveFailToast();
        } else {
            ShareHelper.shareToApp(fragment.getActivity(),
                    "com.instagram.android", imageUri, "image/*");
            AnalyticsTracker.logEvent(fragment.appContext, "SaveResult", "Success", "");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Both onError and onCompleted clear saveSubscription.
        fragment.saveSubscription = null;
        fragment.showSaveFailToast();
    }

    @Override
    public void onCompleted() {
        fragment.saveSubscription = null;
    }
}
