/*
 * Filter picker made of a horizontal RecyclerView of FilterManager filters and an alpha seek bar
 * (0–10) that stays hidden for position 0. filterType serves both as the selected adapter position
 * and as the id passed to getFilterKey. Per-filter alphas load from FilterPrefs into filterAlphas,
 * and every user change updates and saves them, then shows them as a percentage. Taps go through
 * selectFilter, which notifies the listener; setFilterType changes the selection silently.
 */
package torsavia.photoeditor.selfiecamera.filter.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvovia.bcfilters.data.FilterItem;
import com.ixvovia.bcfilters.data.FilterManager;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.filter.adapter.FilterAdapter;
import torsavia.photoeditor.selfiecamera.prefs.FilterPrefs;
import torsavia.photoeditor.selfiecamera.ui.RecyclerClickSupport;

import java.util.HashMap;

public class FiltersAdjustLayout extends LinearLayout {

    // Members

    private FilterAdjustListener listener;
    private FilterAdapter adapter;
    private RecyclerView recyclerView;
    private SeekBar alphaSeekBar;
    private TextView alphaText;
    private LinearLayout alphaLayout;

    private FilterManager filterManager;

    /**
     * Starts at 0, so the first selection is position 0 with the alpha controls hidden.
     */
    private int filterType;


    //Constructor
    public FiltersAdjustLayout(Context context) {
        super(context);
        initView();
    }

    public FiltersAdjustLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FiltersAdjustLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores programmatic progress set by refreshAlphaControls, so switching filters
            // neither saves nor notifies.
            if (fromUser){
                saveAlpha(seekBar.getProgress());
                updateAlphaText(seekBar.getProgress());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            saveAlpha(seekBar.getProgress());
            updateAlphaText(seekBar.getProgress());
        }
    };

    //SeekBar
    private void saveAlpha(int value){
        // The value is stored under the current filter's key as a float, for example progress 7
        // becomes 7.0f.
        String key = filterManager.getFilterKey(filterType);

        filterAlphas.put(key,value*1.0f);

        // The whole map is written back on every change, not just the one entry.
        FilterPrefs.saveFilterAlphas(getContext(),filterAlphas);

        if (listener != null){
            listener.onAlphaChanged(value);
        }
    }

    /**
     * Maps filter key to alpha progress (0–10); it is filled by initView before anything reads it.
     */
    private HashMap<String,Float> filterAlphas = null;


    public void initView(){
        // Loaded first because refreshAlphaControls, called further down, reads it.
        filterAlphas = (HashMap) FilterPrefs.getFilterAlphas(getContext());
        filterManager = new FilterManager(getContext());

        // inflate the layout
        Context ctx = getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View vFilters = inflater.inflate(R.layout.filter_adjust, this, true);

        // get the recyclerView
        recyclerView = (RecyclerView) vFilters.findViewById(R.id.recycler);

        //filterAlphaSeekBar
        alphaSeekBar = (SeekBar) vFilters.findViewById(R.id.filter_alpha_seekbar);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar.setMax(10);

        alphaText = (TextView) vFilters.findViewById(R.id.filter_alpha_textview);
        alphaLayout = (LinearLayout) vFilters.findViewById(R.id.filter_alpha_layout);

        // The adapter must exist before refreshAlphaControls and any later setFilterType call use
        // it.
        setupRecycler();

        refreshAlphaControls();

        ImageView btnClose = (ImageView) vFilters.findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
    }

    public void setupRecycler() {
        // setting up the recycler
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);

            // This local instance shadows the field and only supplies the filter list.
            FilterManager filterManager = new FilterManager(getContext());

            // specify an adapter
            adapter = new FilterAdapter(getContext(), filterManager.getFilters());

            adapter.setSelectedPosition(filterType);
            recyclerView.setAdapter(adapter);
            // touch listener
            RecyclerClickSupport.addTo(recyclerView).setOnItemClickListener(new RecyclerClickSupport.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, View view) {
                    // The listener can veto each tap before the selection changes.
                    if (listener != null && listener.shouldBlockSelection()) {
                        return;
                    }
                    selectFilter(position);
                }
            });
        }

        // Runs on every call, including when the adapter already exists.
        recyclerView.smoothScrollToPosition(filterType);
    }

    private void refreshAlphaControls(){
        // INVISIBLE rather than GONE keeps the row's space, so the panel height stays the same
        // across filters.
        if (filterType == 0){
            if (alphaLayout.getVisibility() == VISIBLE){
                alphaLayout.setVisibility(INVISIBLE);
            }
        } else {
            if (!alphaLayout.isShown()){
                alphaLayout.setVisibility(VISIBLE);

            }
            // The stored float is truncated to the bar's int progress, for example 7.0f becomes 7.
            alphaSeekBar.setProgress(filterAlphas.get(filterManager.getFilterKey(filterType)).intValue());
        }
        // The text is refreshed even for position 0, using that filter's stored value.
        updateAlphaText(filterAlphas.get(filterManager.getFilterKey(filterType)).intValue());
    }

    private void updateAlphaText(int value){
        // Turns progress 0–10 into a percentage: 5 gives 5/10*100 = 50, shown as "50%".
        alphaText.setText((int)(value*1.0f / 10 * 100) + "%");
    }

    ////////////////public methods////////////////
    public void setFilterType(int type) {
        // Only a real change is applied, and the listener is never told, unlike a tap.
        if (filterType != type) {
            filterType = type;

            if (adapter != null) {
                adapter.setSelectedPosition(filterType);

                // Scrolls so the selection is not pinned to the left edge; for example, type 5
                // scrolls to position 3.
                if (filterType > 2){
                    recyclerView.scrollToPosition(filterType-2);
                }
            }
            refreshAlphaControls();

        }
    }

    private void selectFilter(int position) {
        // Taps outside the list, or on the filter already selected, are ignored.
        if (position < 0 || position > adapter.getItemCount() - 1 || filterType == position) {
            return;
        }

        filterType = position;
        adapter.setSelectedPosition(position);

        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();


        // Brings a neighbour into view: with items 3–7 visible, tapping 3 scrolls to 2, and
        // tapping 7 scrolls to 8 unless 7 is already the final item.
        if ((firstPosition+1) == position || firstPosition == position) {
            if (position >= 1) {
                recyclerView.smoothScrollToPosition(position-1);
            }
        }else if((lastPosition-1) == position || lastPosition == position){
            if (lastPosition < adapter.getItemCount()-1) {
                recyclerView.smoothScrollToPosition(position + 1);
            }
        }

        if (listener != null) {
            FilterItem item = adapter.getFilterItem(position);
            listener.onFilterSelected(item);
        }

        // Runs after the listener, so the alpha controls show the new filter's stored value.
        refreshAlphaControls();
    }


////////////////Listener////////////////
    public void setFilterListener(FilterAdjustListener listener) {
        this.listener = listener;

    }

    public interface FilterAdjustListener {

        void onFilterSelected(FilterItem item);

        void onAlphaChanged(int value);

        void onCloseClicked();

        /**
         * Asked on every tap before selectFilter; returning true leaves the selection unchanged.
         */
        boolean shouldBlockSelection();
    }
////////////////touch////////////////
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches so they do not pass through the panel.
        return true;
    }


}
