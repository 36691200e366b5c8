/*
 * Click handler for the filter tip. It writes false under the FilterTip preference key and then
 * opens the filter panel on the fragment.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.view.View;

import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

class FilterTipClickListener implements View.OnClickListener {
    final CameraPreviewFragment fragment;

    FilterTipClickListener(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.putBoolean(fragment.appContext, "FilterTip", false);
        fragment.openFilterPanel();
    }
}
