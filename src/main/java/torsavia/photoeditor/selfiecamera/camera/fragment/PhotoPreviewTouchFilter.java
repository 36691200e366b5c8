/*
 * Touch interceptor that dismisses the sticker tip when a touch lands inside the visible screen
 * area of the text button or the doodle button. It never consumes the event.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.ui.TouchInterceptor;

class PhotoPreviewTouchFilter implements TouchInterceptor {
    final PhotoPreviewFragment fragment;

    PhotoPreviewTouchFilter(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean intercept(View v, MotionEvent event) {
        // Both buttons are looked up again on every touch, and getView must be non-null here.
        View textButtonView = fragment.getView().findViewById(R.id.text_btn);
        View doodleButtonView = fragment.getView().findViewById(R.id.doodle_btn);
        if (textButtonView != null) {
            Rect rect = new Rect();
            textButtonView.getGlobalVisibleRect(rect);
            // Raw coordinates are used because getGlobalVisibleRect is in screen space. A hit on
            // the text button returns early and skips the doodle check.
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                fragment.dismissStickerTip();
                return false;
            }
        }
        if (doodleButtonView != null) {
            Rect rect = new Rect();
            doodleButtonView.getGlobalVisibleRect(rect);
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                fragment.dismissStickerTip();
            }
        }

        return false;
    }
}
