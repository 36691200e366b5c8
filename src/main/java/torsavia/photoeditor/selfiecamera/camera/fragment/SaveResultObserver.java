package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.net.Uri;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

/**
 * Handles the outcome of a photo save. A null Uri is reported as a failed save, not as an error.
 */
class SaveResultObserver extends c.k<Uri> {
    final PhotoPreviewFragment fragment;

    SaveResultObserver(PhotoPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a(Uri uri) {
        // This runs for every result, null or not, before the outcome is shown.
        PhotoPreviewFragment.access$3700(fragment, fragment.saveButton);
        if (uri == null) {
            fragment.showSaveFailToast();
        } else {
            PhotoPreviewFragment.access$3600(fragment, uri);
            fragment.updateSaveButtonIcon();
            AnalyticsTracker.logEvent(fragment.appContext, "SaveResult", "Success", "");
        }
    }

    @Override
    public void a(Throwable throwable) {
        // The error path and b_ both drop the saveSubscription reference.
        fragment.saveSubscription = null;
    }

    @Override
    public void b_() {
        fragment.saveSubscription = null;
    }
}
