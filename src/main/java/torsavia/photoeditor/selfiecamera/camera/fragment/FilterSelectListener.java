/*
 * Applies a filter chosen in the filter selection UI to the fragment, then refreshes the filter
 * display.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import com.ixvovia.filter.FilterItem;

import torsavia.photoeditor.selfiecamera.filter.ui.FilterSelectionListener;

class FilterSelectListener implements FilterSelectionListener {
    final CameraPreviewFragment fragment;

    FilterSelectListener(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(FilterItem item) {
        fragment.applyFilter(item);
        fragment.updateFilterDisplay();
    }

    /**
     * Always returns false, so no filter is ever reported as locked.
     */
    @Override
    public boolean isFilterLocked() {
        return false;
    }
}
