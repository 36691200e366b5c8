package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.net.Uri;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.util.ShareHelper;

class PhotoPreviewSaveObserver extends c.k<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewSaveObserver(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Uri imageUri) {
        fragment.hideProgress(fragment.shareButton);
        if (imageUri == null) {
            fragment.onSaveFailed();
        } else {
            ShareHelper.shareImage(fragment.activity, imageUri, "image/*");
            AnalyticsTracker.logEvent(fragment.appContext, "SaveResult", "Success", "");
        }
    }

    @Override
    public void a(Throwable throwable) {
        // Both a(Throwable) and b_ clear saveSubscription.
        fragment.saveSubscription = null;
    }

    @Override
    public void b_() {
        fragment.saveSubscription = null;
    }
}
