/*
 * Reacts to the end of the image processing started from the Instagram button. Every outcome hides
 * that button's progress, clears processTask and logs an InstagramSaveResult event of Fail,
 * Success or Cancel. Only success also switches off the photo's scaling, keeps the Uri in savedUri
 * and hands the image to the Instagram app.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.net.Uri;

import torsavia.photoeditor.errorreport.AnalyticsUtil;
import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.camera.ProcessCallback;
import torsavia.photoeditor.selfiecamera.util.ShareHelper;

class InstagramShareCallback implements ProcessCallback {
    final InstagramAdjustFragment fragment;

    InstagramShareCallback(InstagramAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed() {
        fragment.hideProgress(fragment.instagramButton);
        fragment.processTask = null;
        AnalyticsTracker.logEvent(fragment.appContext, "InstagramSaveResult", "Fail", "");
    }

    @Override
    public void onSuccess(Uri uri) {
        fragment.hideProgress(fragment.instagramButton);
        // Scaling is switched off once an image was exported; InstagramAdjustConfirmListener
        // switches it back on.
        fragment.adjustItem.setScalable(false);
        fragment.savedUri = uri;
        fragment.processTask = null;
        fragment.logger.log("Share to instagram");
        AnalyticsUtil.log("Share to instagram");
        ShareHelper.shareToApp(fragment.getActivity(), "com.instagram.android", uri, "image/*");
        AnalyticsTracker.logEvent(fragment.appContext, "InstagramSaveResult", "Success", "");
    }

    @Override
    public void onCancelled() {
        fragment.hideProgress(fragment.instagramButton);
        fragment.processTask = null;
        AnalyticsTracker.logEvent(fragment.appContext, "InstagramSaveResult", "Cancel", "");
    }
}
