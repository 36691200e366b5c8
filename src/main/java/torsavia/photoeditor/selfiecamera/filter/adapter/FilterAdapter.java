/*
 * RecyclerView adapter that binds FilterItem entries into filter_list_item rows and tracks one
 * selected index. setSelectedPosition updates selectedPosition and notifies both affected rows,
 * and onBindViewHolder compares each bound position with it to decide whether to tint. The list is
 * stored by reference, so a caller that changes it must notify the adapter itself.
 */
package torsavia.photoeditor.selfiecamera.filter.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovia.filter.FilterItem;

import java.util.List;

import torsavia.photoeditor.selfiecamera.R;

/**
 * One item per filter: thumbnail and name on the filter's colour. The selected thumbnail is tinted
 * with that colour.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private final LayoutInflater inflater;
    private final List<FilterItem> items;
    /**
     * Starts at 0, so the first item is drawn as selected before any call to setSelectedPosition.
     */
    private int selectedPosition;

    public FilterAdapter(Context context, List<FilterItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Rebinds only the old and the new position so they swap tints.
     */
    public void setSelectedPosition(int position) {
        // Skipping an unchanged position avoids rebinding the same row twice.
        if (selectedPosition != position) {
            int previous = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previous);
            notifyItemChanged(position);
        }
    }

    public FilterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(inflater.inflate(R.layout.filter_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        FilterItem item = items.get(position);
        // Every view field is set on each bind because holders are recycled; the else branch
        // clears a tint left over from another position.
        holder.thumbnail.setImageResource(item.getThumbnail());
        holder.name.setText(item.getName());
        holder.name.setBackgroundColor(item.getColor());
        if (position == selectedPosition) {
            // Keeps the filter's RGB and forces the alpha to 0x99 (153 of 255, about 60%). For
            // example, 0xFF2196F3 becomes 0x992196F3, and SRC_ATOP paints it only over the
            // thumbnail's own pixels.
            holder.thumbnail.setColorFilter(new PorterDuffColorFilter((item.getColor() & 0xFFFFFF) | 0x99000000, PorterDuff.Mode.SRC_ATOP));
        } else {
            holder.thumbnail.setColorFilter(null);
        }
    }

    /**
     * Looks up the two child views once per inflation, so binding does no view searches.
     */
    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        FilterHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.filter_thumbnail);
            name = (TextView) view.findViewById(R.id.filter_name);
        }
    }
}
