/*
 * Lets a GridView show full-width header rows above the items of an ordinary adapter. Headers must
 * be added before setAdapter, which then wraps the given adapter in a HeaderViewListAdapter that
 * shares the same header list. Each header sits in a frame sized to the grid's content width, and
 * child clipping stays off so that frame can draw past its first cell. onMeasure passes the
 * current column count to the wrapper so that each header fills exactly one row.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {
	
	private ArrayList<HeaderView> headerViews = new ArrayList<HeaderView>();
	
	public HeaderGridView(Context context) {
		super(context);
		initialize();
	}
	
	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
	
	private void initialize() {
		// Calls the superclass directly because the override below ignores every request, which
		// keeps clipping off for the grid's whole life.
		super.setClipChildren(false);
	}
	
	@Override
	public void setClipChildren(boolean clipChildren) {
	}
	
	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}
	
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		ListAdapter adapter = getAdapter();
		// If setAdapter ran while there were no headers, the plain adapter it installed cannot
		// take headers, so the add fails.
		if(adapter != null && !(adapter instanceof HeaderViewListAdapter)) {
			throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
		}

		HeaderView hv = new HeaderView();
		FrameLayout fl = new HeaderFrameLayout(this, getContext());
		fl.addView(v);
		hv.view = v;
		hv.container = fl;
		hv.data = data;
		hv.selectable = isSelectable;
		// The wrapper holds this same list, so adding here is enough for it to see the header once
		// notified.
		headerViews.add(hv);

		//If Adapter is Already set then update adapter data
		if(adapter != null) {
			((HeaderViewListAdapter) adapter).updateHeaders();
		}
	}
	
	public int getHeaderViewCount() {
		return headerViews.size();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		// The column count is only settled after the superclass measure; setNumColumns notifies
		// only on a change, so repeated measures don't keep reloading the grid.
		if(adapter != null && adapter instanceof HeaderViewListAdapter) {
			((HeaderViewListAdapter)adapter).setNumColumns(getNumColumns());
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		if(headerViews.size() > 0) {
			HeaderViewListAdapter headerAdapter = new HeaderViewListAdapter(headerViews, adapter);
			int numColumns = getNumColumns();
			// Smaller counts are skipped; the wrapper starts at one column and onMeasure supplies
			// the real count later.
			if(numColumns > 1) {
				headerAdapter.setNumColumns(numColumns);
			}
			super.setAdapter(headerAdapter);
		}
		else {
			super.setAdapter(adapter);
		}
	}

	/**
	 * Holds one header's view, the frame that holds it, the item returned for its cell and whether
	 * that cell can be enabled.
	 */
	static class HeaderView {
		View view;
		ViewGroup container;
		Object data;
		boolean selectable;
	}

	/**
	 * Holds a header across the grid's full content width.
	 */
	static class HeaderFrameLayout extends FrameLayout {
		private final HeaderGridView grid;

		HeaderFrameLayout(HeaderGridView grid, Context context) {
			super(context);
			this.grid = grid;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width is forced to the grid's measured width minus its horizontal padding,
			// whatever the cell offers; the height keeps the given spec.
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Each header takes a whole row of numColumns cells: its first cell shows the header, the
	 * others are invisible spacers of the same height. The wrapped adapter's items follow.
	 */
	static class HeaderViewListAdapter extends BaseAdapter {
		private final ArrayList<HeaderView> headers;
		private final ListAdapter adapter;
		private int numColumns = 1;

		HeaderViewListAdapter(ArrayList<HeaderView> headers, ListAdapter adapter) {
			this.headers = headers;
			this.adapter = adapter;
		}

		void setNumColumns(int numColumns) {
			if (numColumns >= 1 && this.numColumns != numColumns) {
				this.numColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		void updateHeaders() {
			notifyDataSetChanged();
		}

		private int getHeaderCells() {
			// With 2 headers and 3 columns, positions 0 to 5 are header cells and position 6 is
			// the wrapped adapter's item 0.
			return headers.size() * numColumns;
		}

		@Override
		public int getCount() {
			return getHeaderCells() + (adapter != null ? adapter.getCount() : 0);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < getHeaderCells()) {
				// Only the first cell of a header row can be enabled, and only if that header was
				// added as selectable; spacer cells stay disabled.
				return position % numColumns == 0 && headers.get(position / numColumns).selectable;
			}
			return adapter.isEnabled(position - getHeaderCells());
		}

		@Override
		public Object getItem(int position) {
			if (position < getHeaderCells()) {
				return position % numColumns == 0 ? headers.get(position / numColumns).data : null;
			}
			return adapter.getItem(position - getHeaderCells());
		}

		@Override
		public long getItemId(int position) {
			return position < getHeaderCells() ? -1 : adapter.getItemId(position - getHeaderCells());
		}

		@Override
		public int getViewTypeCount() {
			return adapter != null ? adapter.getViewTypeCount() : 1;
		}

		@Override
		public int getItemViewType(int position) {
			return position < getHeaderCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - getHeaderCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= getHeaderCells()) {
				return adapter.getView(position - getHeaderCells(), convertView, parent);
			}
			// Position 4 with 3 columns maps to header 1; because 4 % 3 is 1, that cell gets a
			// spacer, not the container.
			ViewGroup container = headers.get(position / numColumns).container;
			if (position % numColumns == 0) {
				return container;
			}
			View spacer = convertView != null ? convertView : new View(parent.getContext());
			spacer.setVisibility(View.INVISIBLE);
			// Matching the header's last laid-out height lines up the row; before the header is
			// laid out this is 0.
			spacer.setMinimumHeight(container.getHeight());
			return spacer;
		}
	}
}
