/*
 * Horizontal strip of filter thumbnails backed by a RecyclerView whose items come from
 * FilterFactory. Every constructor runs initView, which inflates the layout and builds the adapter
 * once, so recyclerView and adapter exist before any selection call. Taps reach selectFilter
 * through FilterItemClickListener. selectFilter updates selectedIndex and the adapter highlight,
 * scrolls so a neighbour stays visible, and then tells the FilterSelectionListener. setFilterType
 * changes the selection from code and jumps the list without calling the listener.
 */
package torsavia.photoeditor.selfiecamera.filter.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.filter.adapter.FilterAdapter;
import torsavia.photoeditor.selfiecamera.ui.ItemClickSupport;
import com.ixvovia.filter.FilterFactory;

public class FilterListLayout extends LinearLayout{

    private FilterAdapter adapter;

    /**
     * Starts at 0, so the first item is highlighted initially and a tap on it does not notify the
     * listener.
     */
    private int selectedIndex;

    private RecyclerView recyclerView;

    /**
     * Package-private so FilterItemClickListener can ask it whether filters are locked; null is
     * allowed and means unlocked.
     */
    FilterSelectionListener filterListener;

    public FilterListLayout(Context context) {
        super(context);
        initView();
    }

    public FilterListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    final void selectFilter(int index) {
        // Indexes outside the adapter are ignored; with 10 items only 0 to 9 pass.
        if (index < 0 || index > adapter.getItemCount() - 1) {
            return;
        }

        // Tapping the item that is already selected neither scrolls nor notifies the listener.
        if (selectedIndex != index) {
            selectedIndex = index;
            adapter.setSelectedPosition(selectedIndex);

            // Keep a neighbour of the selected item visible when it sits at either edge of the list
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            // Example with items 4 to 8 visible: selecting 4 or 5 scrolls to 3 or 4, and selecting
            // 7 or 8 scrolls to 8 or 9, but only if an item exists past 8. Index 0 never scrolls
            // left.
            if (1 + firstIndex == selectedIndex || firstIndex == selectedIndex) {
                if (selectedIndex >= 1) {
                    recyclerView.smoothScrollToPosition(selectedIndex - 1);
                }
            } else if ((-1 + lastIndex == selectedIndex || lastIndex == selectedIndex) && lastIndex < adapter.getItemCount() - 1) {
                recyclerView.smoothScrollToPosition(1 + selectedIndex);
            }

            // The listener is called last, after the highlight and scroll, with the adapter's item
            // at the new index.
            if (filterListener != null) {
                filterListener.onFilterSelected(adapter.getItem(selectedIndex));
            }
        }
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view means the inflated list becomes this layout's child, and the
        // returned view is this layout.
        View view = inflater.inflate(R.layout.ui_layout_fiter_list, this, true);
        recyclerView = (RecyclerView) view.findViewById(R.id.filter_list_view);

        setupAdapter();
    }

    /**
     * Builds the layout manager, adapter and click hook only once. Later calls only pass
     * selectedIndex to smoothScrollToPosition again.
     */
    public void setupAdapter() {
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            FilterFactory factory = new FilterFactory(getContext());

            adapter = new FilterAdapter(getContext(), factory.getFilterItems());
            // Applies the current selectedIndex, which is 0 on the first build, so the highlight
            // matches the field from the start.
            adapter.setSelectedPosition(selectedIndex);
            recyclerView.setAdapter(adapter);

            // Taps are hooked through ItemClickSupport on this recyclerView rather than inside the
            // adapter.
            ItemClickSupport.get(recyclerView).setOnItemClickListener(new FilterItemClickListener(this));
        }

        recyclerView.smoothScrollToPosition(selectedIndex);
    }

    public void setFilterListener(FilterSelectionListener listener) {
        filterListener = listener;
    }

    public void setFilterType(final int filter) {
        // Setting the same index returns early; otherwise the list jumps at once with
        // scrollToPosition, unlike the animated scrolling in selectFilter, and filterListener is
        // not called.
        if (selectedIndex != filter) {
            selectedIndex = filter;
            if (adapter != null) {
                adapter.setSelectedPosition(filter);

                // Example: filter 5 passes 3 to scrollToPosition. Indexes 0 to 2 pass nothing.
                if (selectedIndex > 2) {
                    recyclerView.scrollToPosition(selectedIndex - 2);
                }
            }
        }
    }
}
