/*
 * Forwards a long press on a RecyclerView child to ItemClickSupport's OnItemLongClickListener,
 * with the child's adapter position.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final ItemClickSupport itemClickSupport;

    ItemLongClickListener(ItemClickSupport itemClickSupport) {
        this.itemClickSupport = itemClickSupport;
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickSupport.itemLongClickListener != null){
            RecyclerView.ViewHolder holder = itemClickSupport.recyclerView.getChildViewHolder(v);
            return itemClickSupport.itemLongClickListener.onItemLongClick(itemClickSupport.recyclerView, holder.getAdapterPosition(), v);
        }
        // The listener's result decides whether the press is consumed; without a listener it is
        // not.
        return false;
    }

}
