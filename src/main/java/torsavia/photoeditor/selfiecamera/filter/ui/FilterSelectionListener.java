/*
 * Callback for FilterListLayout that receives chosen filters and can block tap selection.
 */
package torsavia.photoeditor.selfiecamera.filter.ui;

import com.ixvovia.filter.FilterItem;

public interface FilterSelectionListener {

    void onFilterSelected(FilterItem filterItem);

    boolean isFilterLocked();
}
