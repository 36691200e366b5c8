package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.net.Uri;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.util.ShareHelper;

/**
 * A null Uri counts as a failed save. Progress is hidden only when a value arrives.
 */
class PhotoPreviewInstagramSaveObserver extends c.k<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewInstagramSaveObserver(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Uri imageUri) {
        fragment.hideProgress(fragment.instagramButton);
        if (imageUri == null) {
            fragment.onSaveFailed();
        } else {
            ShareHelper.shareToApp(fragment.getActivity(),
                    "com.instagram.android", imageUri, "image/*");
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
