/*
 * Adapter that lists every grid template from ShotDataManager as a tinted icon, with one selected
 * item. setSelectedIndex records the old and new index and asks both rows to rebind. bindHolder
 * then tints the selected row with the selected colour and every other row with the primary
 * colour. The item count, images and ids all come from the shot data at each position.
 */
package com.ixvovia.photogrid.ui;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.ixvovia.photogrid.ColorRes;
import com.ixvovia.photogrid.PanelItem;
import com.ixvovia.photogrid.data.ShotDataManager;

public class TemplateAdapter extends RecyclerView.Adapter {

    private ShotDataManager grids = ShotDataManager.getInstance();
    private int previousIndex;
    /**
     * Starts at 0, the same starting value as GridTemplatesLayout's templateType.
     */
    private int selectedIndex;

    public GridViewHolder createHolder(ViewGroup parent, int viewType) {
        // attach is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(PanelItem.list_item_grid, parent, false);
        return new GridViewHolder(this, view);
    }

    public void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            this.previousIndex = this.selectedIndex;
            this.selectedIndex = selectedIndex;
            // Both rows rebind: moving the selection from 1 to 4 redraws rows 1 and 4 with their
            // tints swapped.
            notifyItemChanged(previousIndex);
            notifyItemChanged(selectedIndex);
        }
    }

    public void bindHolder(GridViewHolder holder, int position) {
        holder.icon.setImageResource(grids.getShotData(position).getImageRes());
        if (position == selectedIndex) {
            // SRC_IN replaces the icon's colours with the tint while keeping its alpha shape.
            holder.icon.setColorFilter(
                    new PorterDuffColorFilter(holder.icon.getResources().getColor(ColorRes.grid_selected_color), PorterDuff.Mode.SRC_IN)
            );
        }else{
            holder.icon.setColorFilter(null);
            holder.icon.setColorFilter(
                    new PorterDuffColorFilter(holder.icon.getResources().getColor(ColorRes.colorPrimary), PorterDuff.Mode.SRC_IN)
            );
        }
    }

    @Override
    public int getItemCount() {
        return grids.getCount();
    }

    @Override
    public long getItemId(int position) {
        // The image resource id doubles as the item id.
        return grids.getShotData(position).getImageRes();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
