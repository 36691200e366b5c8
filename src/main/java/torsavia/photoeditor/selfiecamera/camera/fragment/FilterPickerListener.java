/*
 * Handles the grid template picker's callbacks. Closing the picker closes the filter panel, and
 * picking a template switches the grid layout before closing it.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import com.ixvovia.photogrid.ui.TemplatesListener;

import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

class FilterPickerListener implements TemplatesListener {
    final CameraPreviewFragment fragment;

    FilterPickerListener(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        fragment.closeFilterPanel();
    }

    @Override
    public void onTemplateSelected(int templateId) {
        // Picking the template that is already current skips the refresh, the stored preference
        // and the photo reset, and only closes the panel.
        if (fragment.gridTemplates.getCurrent() != templateId) {
            fragment.gridTemplates.setCurrent(templateId);
            fragment.gridTemplates.refresh();
            // The new id is stored in app preferences before the grid photos are reset.
            AppPreferences.setGridTemplateType(fragment.appContext, templateId);
            fragment.resetGridPhotos();
        }
        fragment.closeFilterPanel();
    }
}
