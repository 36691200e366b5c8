/*
 * Forwards taps on the filter list to FilterListLayout.selectFilter, unless the layout's listener
 * reports that filters are locked.
 */
package torsavia.photoeditor.selfiecamera.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import torsavia.photoeditor.selfiecamera.ui.OnItemClickListener;

class FilterItemClickListener implements OnItemClickListener {

    final FilterListLayout layout;

    FilterItemClickListener(FilterListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        // A missing listener counts as unlocked, so taps select freely before setFilterListener is
        // called.
        if (layout.filterListener == null || !layout.filterListener.isFilterLocked()) {
            layout.selectFilter(position);
        }
    }
}
