/*
 * Handles the result of saving the previewed photo. It hides the progress on the save button; a
 * null Uri shows the failure toast, and any other Uri shows the saved toast, updates the button
 * icon and logs a success event.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.Subscriber;

import android.net.Uri;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class SaveResultObserver extends Subscriber<Uri> {
    final PhotoPreviewFragment fragment;

    SaveResultObserver(PhotoPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onNext(Uri uri) {
        fragment.hideProgress(fragment.saveButton);
        // A null Uri counts as a failure even though no error was raised.
        if (uri == null) {
            fragment.showSaveFailToast();
        } else {
            fragment.showSavedToast(uri);
            fragment.updateSaveButtonIcon();
            AnalyticsTracker.logEvent(fragment.appContext, "SaveResult", "Success", "");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The error path and onCompleted both drop the saveSubscription reference.
        fragment.saveSubscription = null;
        fragment.showSaveFailToast();
    }

    @Override
    public void onCompleted() {
        fragment.saveSubscription = null;
    }
}
