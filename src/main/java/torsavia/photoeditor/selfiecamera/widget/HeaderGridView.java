package torsavia.photoeditor.selfiecamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
	
	/**
	 * Clipping is turned off once through super, because the override below ignores every later
	 * call.
	 */
	private void initialize() {
		super.setClipChildren(false);
	}
	
	@Override
	public void setClipChildren(boolean clipChildren) {
	}
	
	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}
	
	/**
	 * Headers must be added before a plain adapter is set, or this throws. If the wrapping adapter
	 * is already set, its headers are refreshed instead.
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		ListAdapter adapter = getAdapter();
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
		if(adapter != null && adapter instanceof HeaderViewListAdapter) {
			((HeaderViewListAdapter)adapter).setNumColumns(getNumColumns());
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wraps only when headers exist. With none, the adapter passes through unwrapped and later
		// addHeaderView calls throw.
		if(headerViews.size() > 0) {
			HeaderViewListAdapter headerAdapter = new HeaderViewListAdapter(headerViews, adapter);
			int numColumns = getNumColumns();
			if(numColumns > 1) {
				headerAdapter.setNumColumns(numColumns);
			}
			super.setAdapter(headerAdapter);
		}
		else {
			super.setAdapter(adapter);
		}
	}
}
